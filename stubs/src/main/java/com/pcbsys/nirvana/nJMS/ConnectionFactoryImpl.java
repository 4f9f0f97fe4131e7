/* Stand-in for the Universal Messaging JMS class ConnectionFactoryImpl: a JMS connection factory as bound in JNDI:
   the realm URL (RNAME) and its JMS_my-channels_* settings, which its JNDI reference carries after the reference
   address (type = the class name without "Impl", address = the RNAME). */
package com.pcbsys.nirvana.nJMS;

import com.pcbsys.nirvana.client.nDurableAttributes;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;

public class ConnectionFactoryImpl implements Referenceable, Serializable {
	private static final long serialVersionUID = 1L;
	private String rname;
	private final Map<String, Object> settings = new LinkedHashMap<>();

	private void set(String name, Object value) {
		settings.put("JMS_my-channels_" + name, value);
	}

	@Override
	public Reference getReference() {
		Reference ref = new Reference(getClass().getName(), new StringRefAddr(getClass().getSimpleName().replace("Impl", ""), rname));
		settings.forEach((k, v) -> ref.add(new StringRefAddr(k, String.valueOf(v))));
		return ref;
	}

	public void setRNAME(String rname) { this.rname = rname; }
	public void setEnableMultiplexedConnections(boolean b) { set("EnableMultiplexedConnections", b); }
	public void setRandomiseRNames(boolean b) { set("RandomRNames", b); }
	public void setRetryCommit(boolean b) { set("RetryCommit", b); }
	public void setConxExceptionOnFailure(boolean b) { set("ConxExceptionOnRetryFailure", b); }
	public void setMaxReconAttempts(int v) { set("MaxReconnectAttempts", v); }
	public void setDurableType(nDurableAttributes.nDurableType type) {
		set("EnableSharedDurable", type == nDurableAttributes.nDurableType.Shared);
		set("EnableSerialDurable", type == nDurableAttributes.nDurableType.Serial);
	}
	public void setEnableSingleSharedDurableAck(boolean b) { set("EnableSingleSharedDurableAck", b); }
	public void setEnableSingleQueueAck(boolean b) { set("EnableSingleQueueAck", b); }
	public void setSyncWrites(boolean b) { set("SyncWritesToDisc", b); }
	public void setSyncSendPersistent(boolean b) { set("SyncSendPersistent", b); }
	public void setInitialConnectionRetry(int v) { set("InitialConnectionRetryCount", v); }
	public void setSyncBatchSize(int v) { set("SyncBatchSize", v); }
	public void setSyncTime(int v) { set("SyncTime", v); }
	public void setGlobalStoreCapacity(int v) { set("GlobalStoreCapacity", v); }
	public void setAutoAckCount(int v) { set("AutoAckCount", v); }
	public void setQueueWindowSize(int v) { set("WindowSize", v); }
	public void setIsInfiniteWindow(boolean b) { set("useInfiniteWindowSize", b); }
	public void setMaxUnackedSize(int v) { set("UnAckedSize", v); }
	public void setMaxRedelivery(int v) { set("RedliveredSize", v); }
	public void setMessageThreadPoolSize(int v) { set("ThreadPoolSize", v); }
	public void setAutoReconnectAfterACL(boolean b) { set("AutoReconnectAfterACL", b); }
	public void setImmediateReconnect(boolean b) { set("ImmediateReconnect", b); }
	public void setReconnectInterval(long v) { set("ReconnectInterval", v); }
	public void setUseJMSEngine(boolean b) { set("UseJMSEngine", b); }
	public void setConnectionTimeout(long v) { set("ConnectionTimeout", v); }
	public void setKeepAlivesMissed(int v) { set("PermittedKeepAlivesMissed", v); }
	public void setSyncNamedTopicAcks(boolean b) { set("SyncNamedTopicAcks", b); }
	public void setAdapterBuffer(int v) { set("AdapterBuffer", v); }
	public void setWriteHandler(int v) { set("WriteHandler", v); }
	public void setSyncQueueAcks(boolean b) { set("SyncQueueAcks", b); }
	public void setSyncTopicAcks(boolean b) { set("SyncTopicAcks", b); }
	public void setAutoCreateResource(boolean b) { set("AutoCreateResource", b); }
}
