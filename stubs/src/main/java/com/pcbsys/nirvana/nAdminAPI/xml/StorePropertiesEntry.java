/* Stand-in for the Universal Messaging realm export XML model class StorePropertiesEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class StorePropertiesEntry {
	@XmlAttribute private Boolean honorCapacityWhenFull;
	@XmlAttribute private Boolean syncOnEachWrite;
	@XmlAttribute private Long syncBatchTime;
	@XmlAttribute private Integer syncMaxBatchSize;
	@XmlAttribute private String clientMergeEngineClassname;
	@XmlAttribute private Boolean cacheOnReload;
	@XmlAttribute private Boolean enableCaching;
	@XmlAttribute private Boolean performAutomaticMaintenance;
	@XmlAttribute private Integer priority;
	@XmlAttribute private Integer multiFileEventsPerSpindle;
	@XmlAttribute private Integer stampDictionary;

	public Boolean isHonorCapacityWhenFull() { return honorCapacityWhenFull; }
	public void setHonorCapacityWhenFull(Boolean v) { honorCapacityWhenFull = v; }
	public Boolean isSyncOnEachWrite() { return syncOnEachWrite; }
	public void setSyncOnEachWrite(Boolean v) { syncOnEachWrite = v; }
	public Long getSyncBatchTime() { return syncBatchTime; }
	public void setSyncBatchTime(long v) { syncBatchTime = v; }
	public Integer getSyncMaxBatchSize() { return syncMaxBatchSize; }
	public void setSyncMaxBatchSize(int v) { syncMaxBatchSize = v; }
	public String getClientMergeEngineClassname() { return clientMergeEngineClassname; }
	public void setClientMergeEngineClassname(String v) { clientMergeEngineClassname = v; }
	public Boolean isCacheOnReload() { return cacheOnReload; }
	public void setCacheOnReload(Boolean v) { cacheOnReload = v; }
	public Boolean isEnableCaching() { return enableCaching; }
	public void setEnableCaching(Boolean v) { enableCaching = v; }
	public Boolean isPerformAutomaticMaintenance() { return performAutomaticMaintenance; }
	public void setPerformAutomaticMaintenance(Boolean v) { performAutomaticMaintenance = v; }
	public Integer getPriority() { return priority; }
	public void setPriority(int v) { priority = v; }
	public Integer getMultiFileEventsPerSpindle() { return multiFileEventsPerSpindle; }
	public void setMultiFileEventsPerSpindle(int v) { multiFileEventsPerSpindle = v; }
	public Integer getStampDictionary() { return stampDictionary; }
	public void setStampDictionary(int v) { stampDictionary = v; }
}
