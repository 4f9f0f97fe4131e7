/* Stand-in for the Universal Messaging client API class nStoreProperties: the store settings of a channel or queue. */
package com.pcbsys.nirvana.client;

public class nStoreProperties implements Cloneable {
	private boolean honorCapacityWhenFull, syncOnEachWrite, cacheOnReload, enableCaching, performAutomaticMaintenance;
	private long syncBatchTime;
	private int syncMaxBatchSize, priority, multiFileEventsPerSpindle, stampDictionary;
	private String clientMergeEngineClassname;

	public boolean getHonorCapacityWhenFull() {
		return honorCapacityWhenFull;
	}

	public void setHonorCapacityWhenFull(boolean v) {
		honorCapacityWhenFull = v;
	}

	public boolean canSyncOnEachWrite() {
		return syncOnEachWrite;
	}

	public void setSyncOnEachWrite(boolean v) {
		syncOnEachWrite = v;
	}

	public long getSyncBatchTime() {
		return syncBatchTime;
	}

	public void setSyncBatchTime(long v) {
		syncBatchTime = v;
	}

	public int getSyncMaxBatchSize() {
		return syncMaxBatchSize;
	}

	public void setSyncMaxBatchSize(int v) {
		syncMaxBatchSize = v;
	}

	public String getClientMergeEngineClassname() {
		return clientMergeEngineClassname;
	}

	public void setClientMergeEngineClassname(String v) {
		clientMergeEngineClassname = v;
	}

	public boolean getCacheOnReload() {
		return cacheOnReload;
	}

	public void setCacheOnReload(boolean v) {
		cacheOnReload = v;
	}

	public boolean getEnableCaching() {
		return enableCaching;
	}

	public void setEnableCaching(boolean v) {
		enableCaching = v;
	}

	public boolean getPerformAutomaticMaintenance() {
		return performAutomaticMaintenance;
	}

	public void setPerformAutomaticMaintenance(boolean v) {
		performAutomaticMaintenance = v;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int v) throws nIllegalArgumentException {
		if (v < 0 || v > 9) {
			throw new nIllegalArgumentException("Priority must be 0 to 9: " + v);
		}
		priority = v;
	}

	public int getMultiFileEventsPerSpindle() {
		return multiFileEventsPerSpindle;
	}

	public void setMultiFileEventsPerSpindle(int v) {
		multiFileEventsPerSpindle = v;
	}

	public int getStampDictionary() {
		return stampDictionary;
	}

	public void setStampDictionary(int v) {
		stampDictionary = v;
	}

	@Override
	protected nStoreProperties clone() {
		try {
			return (nStoreProperties) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
