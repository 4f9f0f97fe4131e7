#!/bin/sh
# Environment of realm server $REALM_NAME$
export RNAME=$CLIENT_RNAME$ JAVA_HOME=$JAVA_HOME$ UM_HOME=$UM_INSTALL_DIR$
