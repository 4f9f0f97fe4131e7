#!/bin/sh
# ninstancemanager: instance manager of this Universal Messaging installation
# (<install>/UniversalMessaging/tools/InstanceManager). Runs with the installation's Java (JVMHomeAbs of
# install/etc/installconfig.prop); set CREATE_SHORTCUTS=1 to create or delete the instances' links too.
WORKING_DIR=$(cd "$(dirname "$0")" && pwd)
JVM_HOME=$(sed -n 's/^JVMHomeAbs=//p' "$WORKING_DIR/../../../install/etc/installconfig.prop")
exec "$JVM_HOME/bin/java" -DWORKING_DIR="$WORKING_DIR" ${CREATE_SHORTCUTS:+-DCREATE_SHORTCUTS=$CREATE_SHORTCUTS} \
	-cp "$WORKING_DIR/lib/*" com.zallador.num.install.NUMInstanceManager "$@"
