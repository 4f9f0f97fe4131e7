#!/bin/sh
# Environment of the template applications of instance $CLIENT_CONFIG$, connecting to $CLIENT_RNAME$
export RNAME=$CLIENT_RNAME$ JAVA_HOME=$JAVA_HOME$ UM_HOME=$UM_INSTALL_DIR$
