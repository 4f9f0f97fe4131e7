/* Stand-in for the Universal Messaging realm export XML model class ObjectFactory: the package's JAXB registry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
	/* not called by the project: names the root class so that JAXBContext.newInstance("com.pcbsys.nirvana.nAdminAPI.xml") knows it */
	public NirvanaRealm createNirvanaRealm() { return new NirvanaRealm(); }
	public ChannelACLEntry createChannelACLEntry() { return new ChannelACLEntry(); }
	public ChannelAttributesEntry createChannelAttributesEntry() { return new ChannelAttributesEntry(); }
	public ChannelEntry createChannelEntry() { return new ChannelEntry(); }
	public ChannelGroupACLEntry createChannelGroupACLEntry() { return new ChannelGroupACLEntry(); }
	public ChannelJoinEntry createChannelJoinEntry() { return new ChannelJoinEntry(); }
	public ChannelJoinSet createChannelJoinSet() { return new ChannelJoinSet(); }
	public ChannelKeyEntry createChannelKeyEntry() { return new ChannelKeyEntry(); }
	public ChannelKeySet createChannelKeySet() { return new ChannelKeySet(); }
	public ChannelPermissionSet createChannelPermissionSet() { return new ChannelPermissionSet(); }
	public ChannelSet createChannelSet() { return new ChannelSet(); }
	public ClusterEntry createClusterEntry() { return new ClusterEntry(); }
	public ClusterMember createClusterMember() { return new ClusterMember(); }
	public ClusterSet createClusterSet() { return new ClusterSet(); }
	public ClusterSite createClusterSite() { return new ClusterSite(); }
	public ConfigGroup createConfigGroup() { return new ConfigGroup(); }
	public ConfigItem createConfigItem() { return new ConfigItem(); }
	public ConflationAttributesEntry createConflationAttributesEntry() { return new ConflationAttributesEntry(); }
	public CustomHeadersConfigEntryType createCustomHeadersConfigEntryType() { return new CustomHeadersConfigEntryType(); }
	public DataGroupAttributesEntry createDataGroupAttributesEntry() { return new DataGroupAttributesEntry(); }
	public DataGroupEntry createDataGroupEntry() { return new DataGroupEntry(); }
	public DataGroupPublisherEntry createDataGroupPublisherEntry() { return new DataGroupPublisherEntry(); }
	public DataGroupSet createDataGroupSet() { return new DataGroupSet(); }
	public Event createEvent() { return new Event(); }
	public EventAttrib createEventAttrib() { return new EventAttrib(); }
	public EventAttribSet createEventAttribSet() { return new EventAttribSet(); }
	public EventProp createEventProp() { return new EventProp(); }
	public EventPropSet createEventPropSet() { return new EventPropSet(); }
	public EventsSet createEventsSet() { return new EventsSet(); }
	public InterfaceACLEntry createInterfaceACLEntry() { return new InterfaceACLEntry(); }
	public InterfaceGroupACLEntry createInterfaceGroupACLEntry() { return new InterfaceGroupACLEntry(); }
	public InterfacePermissionSet createInterfacePermissionSet() { return new InterfacePermissionSet(); }
	public JavascriptConfigEntryType createJavascriptConfigEntryType() { return new JavascriptConfigEntryType(); }
	public NestedGroupEntry createNestedGroupEntry() { return new NestedGroupEntry(); }
	public NirvanaFilePluginEntry createNirvanaFilePluginEntry() { return new NirvanaFilePluginEntry(); }
	public NirvanaHealthMonitorPluginEntry createNirvanaHealthMonitorPluginEntry() { return new NirvanaHealthMonitorPluginEntry(); }
	public NirvanaPasswordPluginEntry createNirvanaPasswordPluginEntry() { return new NirvanaPasswordPluginEntry(); }
	public NirvanaProxyPassThroughPluginEntry createNirvanaProxyPassThroughPluginEntry() { return new NirvanaProxyPassThroughPluginEntry(); }
	public NirvanaRESTPluginEntry createNirvanaRESTPluginEntry() { return new NirvanaRESTPluginEntry(); }
	public NirvanaServletPluginEntry createNirvanaServletPluginEntry() { return new NirvanaServletPluginEntry(); }
	public NirvanaStatusPluginEntry createNirvanaStatusPluginEntry() { return new NirvanaStatusPluginEntry(); }
	public NirvanaXMLPluginEntry createNirvanaXMLPluginEntry() { return new NirvanaXMLPluginEntry(); }
	public PluginConfigEntryType createPluginConfigEntryType() { return new PluginConfigEntryType(); }
	public QueueACLEntry createQueueACLEntry() { return new QueueACLEntry(); }
	public QueueEntry createQueueEntry() { return new QueueEntry(); }
	public QueueGroupACLEntry createQueueGroupACLEntry() { return new QueueGroupACLEntry(); }
	public QueuePermissionSet createQueuePermissionSet() { return new QueuePermissionSet(); }
	public QueueSet createQueueSet() { return new QueueSet(); }
	public RealmACLEntry createRealmACLEntry() { return new RealmACLEntry(); }
	public RealmConfiguration createRealmConfiguration() { return new RealmConfiguration(); }
	public RealmGroupACLEntry createRealmGroupACLEntry() { return new RealmGroupACLEntry(); }
	public RealmInterfaceEntry createRealmInterfaceEntry() { return new RealmInterfaceEntry(); }
	public RealmInterfacePluginEntry createRealmInterfacePluginEntry() { return new RealmInterfacePluginEntry(); }
	public RealmInterfaceSSLConfig createRealmInterfaceSSLConfig() { return new RealmInterfaceSSLConfig(); }
	public RealmInterfaceSet createRealmInterfaceSet() { return new RealmInterfaceSet(); }
	public RealmInterfaceSupportedCipher createRealmInterfaceSupportedCipher() { return new RealmInterfaceSupportedCipher(); }
	public RealmInterfaceSupportedCipherSet createRealmInterfaceSupportedCipherSet() { return new RealmInterfaceSupportedCipherSet(); }
	public RealmNHPInterfaceEntry createRealmNHPInterfaceEntry() { return new RealmNHPInterfaceEntry(); }
	public RealmNHPSInterfaceEntry createRealmNHPSInterfaceEntry() { return new RealmNHPSInterfaceEntry(); }
	public RealmNSPInterfaceEntry createRealmNSPInterfaceEntry() { return new RealmNSPInterfaceEntry(); }
	public RealmNSPSInterfaceEntry createRealmNSPSInterfaceEntry() { return new RealmNSPSInterfaceEntry(); }
	public RealmPermissionSet createRealmPermissionSet() { return new RealmPermissionSet(); }
	public RealmSHMConfigurationEntry createRealmSHMConfigurationEntry() { return new RealmSHMConfigurationEntry(); }
	public RealmSchedulerSet createRealmSchedulerSet() { return new RealmSchedulerSet(); }
	public RealmSecurityGroup createRealmSecurityGroup() { return new RealmSecurityGroup(); }
	public RealmSecurityGroupEntry createRealmSecurityGroupEntry() { return new RealmSecurityGroupEntry(); }
	public RealmSecurityGroupSet createRealmSecurityGroupSet() { return new RealmSecurityGroupSet(); }
	public Scheduler createScheduler() { return new Scheduler(); }
	public SecurityGroupReferenceEntry createSecurityGroupReferenceEntry() { return new SecurityGroupReferenceEntry(); }
	public SecurityGroupSubjectEntry createSecurityGroupSubjectEntry() { return new SecurityGroupSubjectEntry(); }
	public SiteMember createSiteMember() { return new SiteMember(); }
	public StorePropertiesEntry createStorePropertiesEntry() { return new StorePropertiesEntry(); }
}
