/* Stand-in for the Universal Messaging realm export XML model class NirvanaRealm. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlRootElement
public class NirvanaRealm {
	@XmlAttribute private String name;
	@XmlAttribute private XMLGregorianCalendar exportDate;
	private ChannelSet channelSet;
	private QueueSet queueSet;
	private DataGroupSet dataGroupSet;
	private RealmInterfaceSet realmInterfaces;
	private RealmPermissionSet realmPermissionSet;
	private RealmConfiguration realmConfiguration;
	private RealmSchedulerSet realmSchedulerSet;
	private RealmSecurityGroupSet realmSecurityGroupSet;
	private ClusterSet clusterSet;

	public String getName() { return name; }
	public void setName(String v) { name = v; }
	/**
	 * Setter only: unlike the real JAXB-generated class, this stub has no getExportDate.
	 */
	public void setExportDate(XMLGregorianCalendar v) { exportDate = v; }
	public ChannelSet getChannelSet() { return channelSet; }
	public void setChannelSet(ChannelSet v) { channelSet = v; }
	public QueueSet getQueueSet() { return queueSet; }
	public void setQueueSet(QueueSet v) { queueSet = v; }
	public DataGroupSet getDataGroupSet() { return dataGroupSet; }
	public void setDataGroupSet(DataGroupSet v) { dataGroupSet = v; }
	public RealmInterfaceSet getRealmInterfaces() { return realmInterfaces; }
	public void setRealmInterfaces(RealmInterfaceSet v) { realmInterfaces = v; }
	public RealmPermissionSet getRealmPermissionSet() { return realmPermissionSet; }
	public void setRealmPermissionSet(RealmPermissionSet v) { realmPermissionSet = v; }
	public RealmConfiguration getRealmConfiguration() { return realmConfiguration; }
	public void setRealmConfiguration(RealmConfiguration v) { realmConfiguration = v; }
	public RealmSchedulerSet getRealmSchedulerSet() { return realmSchedulerSet; }
	public void setRealmSchedulerSet(RealmSchedulerSet v) { realmSchedulerSet = v; }
	public RealmSecurityGroupSet getRealmSecurityGroupSet() { return realmSecurityGroupSet; }
	public void setRealmSecurityGroupSet(RealmSecurityGroupSet v) { realmSecurityGroupSet = v; }
	public ClusterSet getClusterSet() { return clusterSet; }
	public void setClusterSet(ClusterSet v) { clusterSet = v; }
}
