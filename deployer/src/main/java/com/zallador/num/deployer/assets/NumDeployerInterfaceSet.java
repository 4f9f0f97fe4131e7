/*
 * Captures, recreates, merges and removes the network interfaces of a realm node, translating
 * between the live admin objects reached through _node and the JAXB realm model. checkpoint finds
 * each requested interface in the interface manager and turns it into a one-interface NirvanaRealm
 * through checkpointInterface, which uses createViaPermissions for access lists and createPlugins
 * for plugins. load walks a RealmInterfaceSet in a fixed order (multicast, shared memory, NSP,
 * NHP, NSPS, NHPS), building interfaces with the create* helpers, and applies access lists last
 * through importInterfaceViaList. copy merges interface entries from one realm model into another,
 * and delete removes named interfaces. Report messages go to a NumMessageListener or into a
 * returned list, tagged with the shared _compositeName field.
 */
package com.zallador.num.deployer.assets;

import com.pcbsys.nirvana.client.nIllegalArgumentException;
import com.pcbsys.nirvana.nAdminAPI.nACL;
import com.pcbsys.nirvana.nAdminAPI.nACLEntry;
import com.pcbsys.nirvana.nAdminAPI.nAdminIllegalArgumentException;
import com.pcbsys.nirvana.nAdminAPI.nBaseAdminException;
import com.pcbsys.nirvana.nAdminAPI.nCustomHeader;
import com.pcbsys.nirvana.nAdminAPI.nDuplicateACLEntryException;
import com.pcbsys.nirvana.nAdminAPI.nHTTPInterface;
import com.pcbsys.nirvana.nAdminAPI.nHTTPSInterface;
import com.pcbsys.nirvana.nAdminAPI.nInterface;
import com.pcbsys.nirvana.nAdminAPI.nInterfaceManager;
import com.pcbsys.nirvana.nAdminAPI.nInterfaceStatus;
import com.pcbsys.nirvana.nAdminAPI.nInterfaceViaEntry;
import com.pcbsys.nirvana.nAdminAPI.nMulticastConfiguration;
import com.pcbsys.nirvana.nAdminAPI.nMulticastManager;
import com.pcbsys.nirvana.nAdminAPI.nPluginConfigEntry;
import com.pcbsys.nirvana.nAdminAPI.nPluginConfiguration;
import com.pcbsys.nirvana.nAdminAPI.nRealmNode;
import com.pcbsys.nirvana.nAdminAPI.nSSLInterface;
import com.pcbsys.nirvana.nAdminAPI.nSharedMemoryInterface;
import com.pcbsys.nirvana.nAdminAPI.nSocketInterface;
import com.pcbsys.nirvana.nAdminAPI.xml.CustomHeadersConfigEntryType;
import com.pcbsys.nirvana.nAdminAPI.xml.InterfaceACLEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.InterfaceGroupACLEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.InterfacePermissionSet;
import com.pcbsys.nirvana.nAdminAPI.xml.JavascriptConfigEntryType;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaFilePluginEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaHealthMonitorPluginEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaPasswordPluginEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaProxyPassThroughPluginEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaRESTPluginEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaRealm;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaServletPluginEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaStatusPluginEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaXMLPluginEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.ObjectFactory;
import com.pcbsys.nirvana.nAdminAPI.xml.PluginConfigEntryType;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmInterfaceEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmInterfacePluginEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmInterfaceSSLConfig;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmInterfaceSet;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmInterfaceSupportedCipher;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmInterfaceSupportedCipherSet;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmMulticastAdvancedConfigurationEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmMulticastBasicConfigurationEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmMulticastConfigurationEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmMulticastSecurityConfigurationEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmNHPInterfaceEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmNHPSInterfaceEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmNSPInterfaceEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmNSPSInterfaceEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmSHMConfigurationEntry;
import com.zallador.deployer.common.persistence.CheckpointedArtifact;
import com.zallador.deployer.common.persistence.PersistenceException;
import com.zallador.num.deployer.NumCompositeType;
import com.zallador.num.deployer.NumIDeployable;
import com.zallador.num.deployer.NumIRemovable;
import com.zallador.num.deployer.impl.NumMessageListener;
import com.zallador.num.deployer.resources.NumResources;
import com.zallador.num.deployer.utils.NumAssetType;
import com.zallador.num.deployer.utils.NumDeployerUtils;
import com.webmethods.deployer.common.acdl.AcdlAssetProperty;
import com.webmethods.deployer.common.acdl.AcdlReportMessage;
import com.webmethods.deployer.common.acdl.AcdlReportMessage.MessageType;
import com.webmethods.deployer.common.cipher.CipherUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.xml.bind.JAXBException;

/**
 * This class contains inner constructs/classes to check and load Nirvana Interface Scope Assets into Nirvana Node.
 */
public class NumDeployerInterfaceSet implements NumIDeployable, NumIRemovable{

	/* creating an in-scope variable to store type of composite to which these interfaces belong to */
	String _compositeName = NumCompositeType.UNIVERSALMESSAGING.getType();
	/**
	 * @param node
	 * Instance of {@link nRealmNode} class
	 */
	public NumDeployerInterfaceSet(nRealmNode node) {
		// Stores the node whose interface manager, multicast manager and realm name every other
		// method in this class reads or changes.
		_node = node;
	}

	/**
	 * Sets the composite tag carried by report messages; checkpoint overwrites the same field once
	 * per interface, so a value set here lasts only until the next checkpoint call.
	 */
	public void setCompositeName(String compName){
		_compositeName = compName;
	}

	/**
	 * Realm node used by checkpoint, load, delete and importInterfaceViaList; assigned once in the
	 * constructor and never replaced.
	 */
	nRealmNode _node;
/**
 * 
 * @param map
 * @param listener
 * @return checkPointedArtifacts
 * This method checkpoints Nirvana Interfaces on Nirvana Realm Node and return list of Checkpointed Artifacts
 */

	@Override
	public List<CheckpointedArtifact> checkpoint(Map<NumAssetType, Map<String, String>> map, NumMessageListener listener) 
	{
		// Stays null when the map has no INTERFACE entry, so callers get null rather than an empty
		// list in that case.
		List<CheckpointedArtifact> checkPointedArtifacts = null;
		Map<String, String> assetMap = map.get(NumAssetType.INTERFACE);
		if (assetMap != null)
		{
			// The requested names are the map keys; each map value is the composite name that
			// report messages for that interface are tagged with.
			List<String> interfaces = new ArrayList<String>(assetMap.keySet());
			checkPointedArtifacts = new ArrayList<CheckpointedArtifact>();

			List<String> foundInterfaces = new ArrayList<String>();
			List<String> missingInterfaces = new ArrayList<String>();
			List<nInterface> nInterfaceList = new ArrayList<nInterface>();
			// Starts as every requested name; names found on the node are removed below, leaving
			// only the names the node does not have.
			missingInterfaces.addAll(interfaces);

			nInterfaceManager mgr = _node.getInterfaceManager();
			// One pass over all interfaces on the node; each Vector element is an nInterfaceStatus
			// wrapper from which the live nInterface is taken.
			Vector ifaces = mgr.getInterfaces();
			for (int x=0;x<ifaces.size();x++){
				nInterfaceStatus status = (nInterfaceStatus)ifaces.elementAt(x);
				nInterface iface = status.getInterface();
				// A node interface is kept only when its exact name is among the requested keys;
				// every other interface on the node is ignored.
				if (interfaces.contains(iface.getName())){
					foundInterfaces.add(iface.getName());
					nInterfaceList.add(iface);			        
				}   
			}
			// removeAll drops every occurrence of a found name, so a name stays missing only when
			// no node interface carries it. Example: requested nsp0 and nhp1, node has nsp0 and
			// nhps0 → missingInterfaces is [nhp1], nInterfaceList holds nsp0.
			missingInterfaces.removeAll(foundInterfaces);
			//creating dummy checkpoint artifacts for missing interfaces if any 
			for(String iface : missingInterfaces)
			{
				// Overwrites the shared field so this report, and any later report from this
				// object, carries this interface's composite name.
				_compositeName = assetMap.get(iface);
				String fullName = NumDeployerUtils.getFullAssetName(NumAssetType.INTERFACE, iface);
				try
				{
					// A missing interface still yields an artifact: it holds the name, the
					// INTERFACE type, the flag true and an empty Properties, with no marshalled
					// realm, unlike the artifacts built in the next loop.
					CheckpointedArtifact checkPtArtifact = new CheckpointedArtifact(iface, NumAssetType.INTERFACE.getType(), true, null, new Properties());
					checkPointedArtifacts.add(checkPtArtifact);
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY, new String[]{fullName});
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, fullName, NumAssetType.INTERFACE, null));
				}
				catch (PersistenceException e)
				{
					// A PersistenceException from the artifact constructor is reported as an error
					// for this name, and the loop moves on to the next missing interface.
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED, new String[]{fullName});
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, fullName, NumAssetType.INTERFACE, e));
				}
			}

			for(nInterface iface : nInterfaceList) // this list contains all the existing interfaces on Nirvana Realm Node	
			{
				// Same overwrite of the shared composite field as for missing names, taken from
				// the map value for this interface's name.
				_compositeName = assetMap.get(iface.getName());
				String fullName = NumDeployerUtils.getFullAssetName(NumAssetType.INTERFACE, iface.getName());

				try
				{
					// Each interface is captured into its own NirvanaRealm, so every artifact
					// holds exactly one interface and marshalRealm keys it by that interface's
					// name.
					NirvanaRealm realm = checkpointInterface(iface);
					checkPointedArtifacts.add(NumDeployerUtils.marshalRealm(realm, iface.getName(), NumAssetType.INTERFACE));
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY, new String[]{fullName});
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, fullName, NumAssetType.INTERFACE, null));
				}
				catch(Exception e)
				{
					// Any failure while building or marshalling one interface is reported and
					// skipped, so one bad interface does not stop the checkpoints of the rest.
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED, new String[]{fullName});
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, fullName, NumAssetType.INTERFACE, e));
				}
			}
		}
		// Holds placeholder artifacts for missing names first, then marshalled artifacts for found
		// ones; interfaces whose checkpoint failed are absent and only reported.
		return checkPointedArtifacts;
	}
	/** 
	 * @param iface
	 * @return realm
	 * This method checkpoints the Nirvana Interfaces on the Nirvana Realm Node
	 * @throws Exception
	 */
	private NirvanaRealm checkpointInterface(nInterface iface) throws Exception 
	{
		// Builds a realm model holding a single interface: a realm object for this node's realm
		// name gets one RealmInterfaceSet, and exactly one branch below fills one of its typed
		// lists.
		ObjectFactory objFactory = new ObjectFactory();
		NirvanaRealm realm = NumDeployerUtils.getRealm(_node.getRealm().getName());
		RealmInterfaceSet iSet = objFactory.createRealmInterfaceSet();
		// The shared-memory list is fetched up front, but only the nSharedMemoryInterface branch
		// adds to it.
		List<RealmSHMConfigurationEntry> shmList = iSet.getRealmSHMConfiguration();
		// Shared-memory interfaces carry only name, buffer size, directory and timeout; none of
		// the network settings, access lists, ciphers or plugins below are captured for them.
		if (iface instanceof nSharedMemoryInterface){
			nSharedMemoryInterface shmif = (nSharedMemoryInterface)iface;
			RealmSHMConfigurationEntry entry = objFactory.createRealmSHMConfigurationEntry();
			entry.setName(shmif.getName());
			entry.setBuffersize(shmif.getBufferSize());
			entry.setDirectory(shmif.getDirectoryPath());
			entry.setTimeout(shmif.getTimeout());
			shmList.add(entry);
		}else{
			// The common network settings go into one RealmInterfaceEntry that whichever typed
			// wrapper is chosen below references through setRealmInterface.
			RealmInterfaceEntry entry = objFactory.createRealmInterfaceEntry();
			entry.setAcceptThreads(iface.getThreadCount());
			entry.setAdapter(iface.getAdapter());
			entry.setAuthtime(iface.getAuthTimeOut());
			entry.setAdvertise(iface.canAdvertise());
			entry.setAutostart(iface.willAutostart());
			entry.setName(iface.getName());
			entry.setPort(iface.getPort());
			entry.setBacklog(iface.getBacklog());
			entry.setAllowforinterrealm(iface.isInterRealmAllow());
			entry.setReceivebuffersize(iface.getRecvBufferSize());
			entry.setSendbuffersize(iface.getSendBufferSize());
			entry.setAlias(iface.getAdapaterAlias());
			entry.setAllowclientconnections(iface.isClientConnectionsAllowed());
			// Filled only in the HTTP and HTTPS branches, and only when the interface reports a
			// non-empty plugin Vector.
			List pluginlist = null;
			nACL viaList = iface.getViaList();
			InterfacePermissionSet viaAcl = objFactory.createInterfacePermissionSet();
			// The via list is converted for every network interface, but each branch attaches it
			// only when the list has at least one entry; an empty ACL therefore leaves the wrapper
			// without an InterfacePermissionSet, which importViaList on load treats as clearing
			// the target's list.
			createViaPermissions(viaAcl, viaList, objFactory);
			// An interface matching none of the four tested types adds nothing to the set, and the
			// returned realm carries an empty interface set.
			if (iface instanceof nSSLInterface){
				RealmNSPSInterfaceEntry ssl = objFactory.createRealmNSPSInterfaceEntry();
				ssl.setRealmInterface(entry);
				if (viaList.size() >0){
					ssl.setInterfacePermissionSet(viaAcl);
				}
				RealmInterfaceSupportedCipherSet cSet = objFactory.createRealmInterfaceSupportedCipherSet();
				String [] ciphers = ((nSSLInterface)iface).getEnabledCiphers();
				// When the interface reports no enabled ciphers, a single cipher entry with an
				// empty name is written in place of a list; on load, createSSLInterface turns this
				// list into the array passed to setEnabledCiphers.
				if(ciphers != null)
				{
					List cipherList = cSet.getRealmInterfaceSupportedCipher();
					for (int y=0;y<ciphers.length;y++)
					{
						RealmInterfaceSupportedCipher cipher = objFactory.createRealmInterfaceSupportedCipher();
						cipher.setName(ciphers[y]);
						cipherList.add(cipher);
					}
				}
				else
				{
					List cipherList = cSet.getRealmInterfaceSupportedCipher();
					RealmInterfaceSupportedCipher cipher = objFactory.createRealmInterfaceSupportedCipher();
					cipher.setName("");
					cipherList.add(cipher);
				}
				ssl.setRealmInterfaceSupportedCipherSet(cSet);
				RealmInterfaceSSLConfig sslConfig = objFactory.createRealmInterfaceSSLConfig();
				nSSLInterface ssli = (nSSLInterface) iface;
				// Client validation, certificate alias and both store paths are always written
				// into the SSL config.
				sslConfig.setEnableClientValidation(ssli.getCertRequired());
				sslConfig.setCertificateAlias(ssli.getAlias());
				sslConfig.setKeyStorePath(ssli.getKeyStore());
				sslConfig.setTrustStorePath(ssli.getTrustStore());
				ssl.setRealmInterfaceSSLConfig(sslConfig);
				// sslConfig is already attached to ssl above, so setting the CRL file afterwards
				// still lands in the attached object; it is set only when the interface reports
				// one.
				if(ssli.getCRLFile()!= null){
					sslConfig.setCRLFile(ssli.getCRLFile());
				}
				// The finished wrapper goes into the NSPS list, which load reads back in
				// createSSLInterface.
				iSet.getRealmNSPSInterface().add(ssl);
			}else if (iface instanceof nSocketInterface){
				RealmNSPInterfaceEntry sock = objFactory.createRealmNSPInterfaceEntry();
				sock.setRealmInterface(entry);
				if (viaList.size() >0){
					sock.setInterfacePermissionSet(viaAcl);
				}
				iSet.getRealmNSPInterface().add(sock);
			}else if (iface instanceof nHTTPSInterface){
				RealmNHPSInterfaceEntry https = objFactory.createRealmNHPSInterfaceEntry();
				https.setRealmInterface(entry);
				if (viaList.size() >0){
					https.setInterfacePermissionSet(viaAcl);
				}
				// Setting nhps WebSockets and Native Comet(LongPolling)
				nHTTPSInterface nhps = (nHTTPSInterface) iface;
				// WebSocket and native comet flags are written on the HTTPS entry itself and again
				// inside its JavascriptConfigEntryType; on load createHTTPSInterface reads them
				// only from the JavascriptConfigEntryType.
				https.setEnableWebSockets(nhps.isWebSocketEnabled());
				https.setEnableNativeComet(nhps.isNativeCometAllowed());
				//Setting Long Polling params
				JavascriptConfigEntryType jsConfigEntry = new JavascriptConfigEntryType();
				jsConfigEntry.setEnableWebSockets(nhps.isWebSocketEnabled());
				jsConfigEntry.setEnableJavaScript(nhps.isNativeCometAllowed());
				jsConfigEntry.setAjaxLPActiveDelay(nhps.getAjaxLPActiveDelay());
				jsConfigEntry.setAjaxLPIdleDelay(nhps.getAjaxLPIdleDelay());
				https.setJavascriptConfigEntry(jsConfigEntry);
				// createPlugins appends one RealmInterfacePluginEntry per configuration to the
				// entry's live plugin list, so nothing else needs to attach it.
				Vector plugins = nhps.getPlugin();
				if(plugins != null &&!plugins.isEmpty()){  
					pluginlist = https.getRealmInterfacePlugin();
					createPlugins(pluginlist,plugins,objFactory);
				}
				RealmInterfaceSupportedCipherSet cSet = objFactory.createRealmInterfaceSupportedCipherSet();
				// Cipher capture follows the SSL branch: each enabled cipher name becomes one
				// entry, and a null array becomes one entry with an empty name.
				String [] ciphers = nhps.getEnabledCiphers();
				if (ciphers != null){
					List cipherList = cSet.getRealmInterfaceSupportedCipher();
					for (int y=0;y<ciphers.length;y++){
						RealmInterfaceSupportedCipher cipher = objFactory.createRealmInterfaceSupportedCipher();
						cipher.setName(ciphers[y]);
						cipherList.add(cipher);
					}
				}else{
					List cipherList = cSet.getRealmInterfaceSupportedCipher();
					RealmInterfaceSupportedCipher cipher = objFactory.createRealmInterfaceSupportedCipher();
					cipher.setName("");
					cipherList.add(cipher);
				}
				https.setRealmInterfaceSupportedCipherSet(cSet);
				RealmInterfaceSSLConfig sslConfig = objFactory.createRealmInterfaceSSLConfig();
				// The HTTPS SSL config takes the same four values as the SSL branch; the CRL file
				// is added only when the interface reports one.
				sslConfig.setEnableClientValidation(nhps.getCertRequired());
				sslConfig.setCertificateAlias(nhps.getAlias());
				sslConfig.setKeyStorePath(nhps.getKeyStore());
				sslConfig.setTrustStorePath(nhps.getTrustStore());
				if(nhps.getCRLFile()!= null){
					sslConfig.setCRLFile(nhps.getCRLFile());
				}
				https.setRealmInterfaceSSLConfig(sslConfig);
				// The finished wrapper goes into the NHPS list, which load reads back through
				// createHTTPSInterface.
				iSet.getRealmNHPSInterface().add(https);
			}else if (iface instanceof nHTTPInterface){
				RealmNHPInterfaceEntry http = objFactory.createRealmNHPInterfaceEntry();
				http.setRealmInterface(entry);
				if (viaList.size() >0){
					http.setInterfacePermissionSet(viaAcl);
				}
				//Setting JavaScript Config entry attributes
				nHTTPInterface nhp = (nHTTPInterface) iface;
				// The HTTP branch builds its JavaScript entry through the factory and also
				// captures each custom header's key, value and user agents into the entry's header
				// list.
				JavascriptConfigEntryType jsconfigentry = objFactory.createJavascriptConfigEntryType();
				jsconfigentry.setEnableWebSockets(nhp.isWebSocketEnabled());
				jsconfigentry.setEnableJavaScript(nhp.isNativeCometAllowed());
				jsconfigentry.setAjaxLPActiveDelay(nhp.getAjaxLPActiveDelay());
				jsconfigentry.setAjaxLPIdleDelay(nhp.getAjaxLPIdleDelay());
				List<CustomHeadersConfigEntryType> customheaderlist = jsconfigentry.getCustomHeadersConfig();
				ArrayList<nCustomHeader> httpcustomheaderlist = nhp.getCustomHeaders();
				// A null or empty header list from the interface leaves the model's header list
				// empty.
				if (httpcustomheaderlist != null && httpcustomheaderlist.isEmpty()==false)
				{
					for (int i = 0; i < httpcustomheaderlist.size(); i++)
					{
						nCustomHeader customHeader = httpcustomheaderlist.get(i);
						CustomHeadersConfigEntryType chentry = objFactory.createCustomHeadersConfigEntryType();
						chentry.setKey(customHeader.getKey());
						chentry.setValue(customHeader.getValue());
						chentry.setUserAgents(customHeader.getUserAgents());
						customheaderlist.add(chentry);
					}
				}				
				// The JavaScript entry is attached after its header list is filled; the list is
				// obtained from the entry, so additions already live inside it.
				http.setJavascriptConfigEntry(jsconfigentry);  
				Vector plugins = nhp.getPlugin();
				// Plugins are converted only when the interface reports some, as in the HTTPS
				// branch.
				if(plugins != null &&!plugins.isEmpty()){
					pluginlist = http.getRealmInterfacePlugin();
					createPlugins(pluginlist,plugins,objFactory);
				}
				iSet.getRealmNHPInterface().add(http);
			}
		}

		// The interface set is attached last, after exactly one branch has filled it.
		realm.setRealmInterfaces(iSet);
		return realm;
	}
/** 
 * @param realm
 * @param listener
 * @param prop 
 * This method loads the Nirvana Interfaces into Nirvana Realm Node
 * 
 */
	@Override
	public void load(NirvanaRealm realm, NumMessageListener listener, Map<String,List<AcdlAssetProperty>> prop)   
	{
		// A realm with no interface set is passed over entirely, without any report message.
		RealmInterfaceSet iSet = realm.getRealmInterfaces();
		if (iSet != null){
			nMulticastManager multimgr = _node.getMulticastManager();
			nInterfaceManager mgr = _node.getInterfaceManager();

			// Ports and per-type counts are read once, before anything is added, so interfaces
			// created earlier in this same call are not in existingPorts and do not change nsp,
			// nhp, nsps or nhps.
			List<Integer> existingPorts = new ArrayList<Integer>();
			Vector<nInterfaceStatus> ifaces = mgr.getInterfaces();
			for (nInterfaceStatus iface : ifaces){
				existingPorts.add(Integer.valueOf(iface.getInterface().getPort()));
			}
			// These counts feed isInterfaceNameValid. Example: with two NSP interfaces already
			// present, nsp is 2 and only the name nsp2 passes for an incoming NSP entry; any other
			// name still creates the interface but raises a warning.
			int nsp = mgr.getNumberOfNSP();
			int nhp = mgr.getNumberOfNHP();
			int nsps = mgr.getNumberOfNSPS();
			int nhps = mgr.getNumberOfNHPS();

			// setting multicast configuration
			List <RealmMulticastConfigurationEntry> multiList = iSet.getRealmMulticastConfiguration();
			// Multicast configurations are added first; a failure for one is reported as an error
			// and the loop continues with the next configuration.
			for(RealmMulticastConfigurationEntry mentry:multiList){
				try{
					nMulticastConfiguration multiconfig = createMulticastConfiguration(mentry, listener);
					multimgr.addMulticastConfiguration(multiconfig);
				} catch(Exception e){
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORT_INTERFACE_CONFIG, new String[] {e.getMessage()});
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, "Interface Configuration", NumAssetType.INTERFACE, e));
				}
			}
			//creating shared memory interface in nirvana node
			List <RealmSHMConfigurationEntry> shmList = iSet.getRealmSHMConfiguration();
			// Shared-memory entries are added without the name, port or count checks used for the
			// network types below; the entry name appears only in error reports.
			for(RealmSHMConfigurationEntry shmentry:shmList){
				try{
					nSharedMemoryInterface shmif = createSHMInterface(shmentry);
					mgr.addInterface(shmif);
				} catch(Exception e){
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORT_INTERFACE, new String[] {shmentry.getName(),e.getMessage()});
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, shmentry.getName(), NumAssetType.INTERFACE, e));
				}
			}

			List nspList = iSet.getRealmNSPInterface();
			// An NSP entry is skipped with a warning when an interface with its name already
			// exists or its port is used by an interface present before this call; a name failing
			// isInterfaceNameValid only raises a warning and creation goes ahead.
			for (Object nspItem : nspList){
				RealmNSPInterfaceEntry iface = (RealmNSPInterfaceEntry) nspItem;
				try
				{
					nSocketInterface socks = null;
					String name = iface.getRealmInterface().getName();
					int port = iface.getRealmInterface().getPort();
					// The name is checked before the port, so an entry whose name and port both
					// clash gets only the name warning.
					nInterfaceStatus status = mgr.findInterface(name);
					if(status != null)
					{
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.INTERFACENAME_ALREADY_EXISTS, new String[] {name});
						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.WARNING, msg, _compositeName, name, NumAssetType.INTERFACE, null));
						continue;
					}
					else if(existingPorts.contains(port))
					{
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.INTERFACEPORT_ALREADY_EXISTS, new String[] {""+port, name});
						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.WARNING, msg, _compositeName, name, NumAssetType.INTERFACE, null));
						continue;
					}
					else if(!isInterfaceNameValid(name,nsp, nsps, nhp, nhps))
					{
						// The second message argument is the name the node would expect next, for
						// example nsp2 when two NSP interfaces exist; the interface is still built
						// from this entry.
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.INTERFACE_CREATED_WITH_DIFFNAME, new String[] {name,"nsp"+nsp});
						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.WARNING, msg, _compositeName, name, NumAssetType.INTERFACE, null));
					}
					// createSocketInterface reports success itself, before addInterface registers
					// the interface on the node.
					socks = createSocketInterface(iface, listener);
					mgr.addInterface(socks);
				}catch(Exception e){
					// A failure for one entry is printed, then reported as an error with the
					// entry's name and the exception message, and the loop proceeds to the next
					// NSP entry.
					e.printStackTrace();
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORT_INTERFACE, new String[] { iface.getRealmInterface().getName(), e.getMessage() });
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, iface.getRealmInterface().getName(), NumAssetType.INTERFACE, e));

				}
			}

			List nhpList = iSet.getRealmNHPInterface();
			for (Object nhpItem : nhpList){
				RealmNHPInterfaceEntry iface = (RealmNHPInterfaceEntry) nhpItem;
				try
				{
					nHTTPInterface http = null;
					String name = iface.getRealmInterface().getName();
					int port = iface.getRealmInterface().getPort();
					// Unlike NSP entries, an existing NHP interface of the same name is updated:
					// its plugins are cleared, rebuilt from this entry and saved with modInterface
					// before the warning; its other settings are not changed.
					nInterfaceStatus status = mgr.findInterface(name);
					if(status != null)
					{
						http = (nHTTPInterface)status.getInterface();
						// Clearing first means a model entry with no plugins leaves the existing
						// interface with none, because createPlugin returns early on an empty list
						// without setting anything.
						http.setPlugin(new Vector<nPluginConfiguration>());
						createPlugin(http,iface.getRealmInterfacePlugin(), listener);
						mgr.modInterface(http);
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.INTERFACENAME_ALREADY_EXISTS, new String[] {name});
						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.WARNING, msg, _compositeName, name, NumAssetType.INTERFACE, null));
						continue;
					}
					else if(existingPorts.contains(port))
					{
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.INTERFACEPORT_ALREADY_EXISTS, new String[] {""+port, name});
						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.WARNING, msg, _compositeName, name, NumAssetType.INTERFACE, null));
						continue;				
					}
					else if(!isInterfaceNameValid(name,nsp, nsps, nhp, nhps))
					{
						// The expected name is built from the NHP count, for example nhp1 when one
						// NHP interface exists.
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.INTERFACE_CREATED_WITH_DIFFNAME, new String[] {name,"nhp"+nhp});
						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.WARNING, msg, _compositeName, name, NumAssetType.INTERFACE, null));
					}
					// createHTTPInterface builds the interface and reports success; plugins are
					// attached to it afterwards, before addInterface registers it.
					http = createHTTPInterface(iface, listener);
					createPlugin(http,iface.getRealmInterfacePlugin(),listener);//creating plugin
					mgr.addInterface(http);
				}catch(Exception e){
					// The message arguments here are the type label and the entry name, in that
					// order.
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORT_INTERFACE, new String[] {"NHP",  iface.getRealmInterface().getName()});
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, iface.getRealmInterface().getName(), NumAssetType.INTERFACE, e));
				}
			}
			// SSL socket entries follow the NSP rules: an existing name or a used port skips the
			// entry without changing the node.
			List nspsList = iSet.getRealmNSPSInterface();
			for (Object nspsItem : nspsList){
				RealmNSPSInterfaceEntry iface = (RealmNSPSInterfaceEntry) nspsItem;
				try
				{
					String name = iface.getRealmInterface().getName();
					int port = iface.getRealmInterface().getPort();
					nInterfaceStatus status = mgr.findInterface(name);
					if(status != null)
					{
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.INTERFACENAME_ALREADY_EXISTS, new String[] {iface.getRealmInterface().getName()});
						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.WARNING, msg, _compositeName, iface.getRealmInterface().getName(), NumAssetType.INTERFACE, null));
						continue;
					}
					else if(existingPorts.contains(port))
					{
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.INTERFACEPORT_ALREADY_EXISTS, new String[] {""+port, name});
						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.WARNING, msg, _compositeName, name, NumAssetType.INTERFACE, null));
						continue;
					}
					else if(!isInterfaceNameValid(name,nsp, nsps, nhp, nhps))
					{
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.INTERFACE_CREATED_WITH_DIFFNAME, new String[] {name,"nsps"+nsps});
						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.WARNING, msg, _compositeName, name, NumAssetType.INTERFACE, null));
					}
					// prop supplies keystore, truststore and password values, looked up inside
					// createSSLInterface by the interface's full asset name.
					nSSLInterface nspsIn = createSSLInterface(iface, listener, prop);
					mgr.addInterface(nspsIn);
				}catch(Exception e){
					e.printStackTrace();
					// As for NHP, the message arguments are the type label and the entry name.
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORT_INTERFACE, new String[] { "NSPS",  iface.getRealmInterface().getName()});
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, iface.getRealmInterface().getName(), NumAssetType.INTERFACE, e));
				}
			}
			List nhpsList = iSet.getRealmNHPSInterface();
			for (Object nhpsItem : nhpsList){
				RealmNHPSInterfaceEntry iface = (RealmNHPSInterfaceEntry) nhpsItem;
				try
				{
					nHTTPSInterface nhpsIn = null;
					String name = iface.getRealmInterface().getName();
					int port = iface.getRealmInterface().getPort();
					// An existing NHPS interface is updated the same way as an NHP one: plugins
					// are cleared, rebuilt from the model and saved with modInterface, then a
					// warning is sent.
					nInterfaceStatus status = mgr.findInterface(name);
					if(status != null)
					{
						nhpsIn = (nHTTPSInterface)status.getInterface();
						nhpsIn.setPlugin(new Vector<nPluginConfiguration>());
						createPlugin(nhpsIn,iface.getRealmInterfacePlugin(), listener);
						mgr.modInterface(nhpsIn);
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.INTERFACENAME_ALREADY_EXISTS, new String[] {name});
						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.WARNING, msg, _compositeName, name, NumAssetType.INTERFACE, null));
						continue;
					}
					else if(existingPorts.contains(port))
					{
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.INTERFACEPORT_ALREADY_EXISTS, new String[] {""+port, name});
						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.WARNING, msg, _compositeName, name, NumAssetType.INTERFACE, null));
						continue;
					}
					else if(!isInterfaceNameValid(name,nsp, nsps, nhp, nhps))
					{
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.INTERFACE_CREATED_WITH_DIFFNAME, new String[] {name,"nhps"+nhps});
						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.WARNING, msg, _compositeName, name, NumAssetType.INTERFACE, null));
					}
					// createHTTPSInterface applies SSL settings and deployment properties; plugins
					// are attached before addInterface registers the interface.
					nhpsIn  = createHTTPSInterface(iface, listener, prop);
					createPlugin(nhpsIn,iface.getRealmInterfacePlugin(), listener);
					mgr.addInterface(nhpsIn);
				}catch(Exception e){
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORT_INTERFACE, new String[] { "NHPS",  iface.getRealmInterface().getName()}); 
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, iface.getRealmInterface().getName(), NumAssetType.INTERFACE, e));
				}
			}
			// Access lists are applied only after all interfaces exist, because
			// importInterfaceViaList finds each one on the node by name; this also reaches
			// interfaces skipped above for an existing name. One failure stops the remaining
			// via-list imports and is reported once with an empty asset name.
			try
			{
				importInterfaceViaList(iSet);
			}
			catch(Exception e)
			{
				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORTING_VIA_LIST, new String[]{e.getMessage()});
				listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName,"",NumAssetType.INTERFACE,e));
			}   		
		}
	}
	@Override
	public void copy(NirvanaRealm from, NirvanaRealm to, Map<NumAssetType,List<String>> assetMap) {

		// A null assetMap, or one without an INTERFACE entry, leaves selAssets null, which makes
		// every source interface eligible for copying.
		List<String> selAssets = null;
		if (assetMap != null)
		{
			selAssets = assetMap.get(NumAssetType.INTERFACE);
		}
		RealmInterfaceSet fromInterfaceSet = from.getRealmInterfaces();
		RealmInterfaceSet toInterfaceSet = to.getRealmInterfaces();
		// Creates the target interface set when it is missing so the lists below can be appended
		// to.
		if (toInterfaceSet == null){
			to.setRealmInterfaces(new RealmInterfaceSet());
			toInterfaceSet = to.getRealmInterfaces();
		}
		// With no source interface set, the target is left as it was, apart from the possibly new
		// empty set.
		if(fromInterfaceSet != null){
			List<RealmNHPInterfaceEntry> fromNHPList = fromInterfaceSet.getRealmNHPInterface();
			List<RealmNHPSInterfaceEntry> fromNHPSList = fromInterfaceSet.getRealmNHPSInterface();
			List<RealmNSPSInterfaceEntry> fromNSPSList = fromInterfaceSet.getRealmNSPSInterface();
			List<RealmNSPInterfaceEntry> fromNSPList = fromInterfaceSet.getRealmNSPInterface();
			List<RealmSHMConfigurationEntry> fromSHMList = fromInterfaceSet.getRealmSHMConfiguration();
			List<RealmMulticastConfigurationEntry> fromConfigList = fromInterfaceSet.getRealmMulticastConfiguration();

			// Retrieving To Interface Set
			List<RealmNHPInterfaceEntry> toNHPList = toInterfaceSet.getRealmNHPInterface();
			List<RealmNHPSInterfaceEntry> toNHPSList = toInterfaceSet.getRealmNHPSInterface();
			List<RealmNSPSInterfaceEntry> toNSPSList = toInterfaceSet.getRealmNSPSInterface();
			List<RealmNSPInterfaceEntry> toNSPList = toInterfaceSet.getRealmNSPInterface();
			List<RealmSHMConfigurationEntry> toSHMList = toInterfaceSet.getRealmSHMConfiguration();
			List<RealmMulticastConfigurationEntry> toConfigList = toInterfaceSet.getRealmMulticastConfiguration();

			List<String> nspList = new ArrayList<String>();
			List<String> nspsList = new ArrayList<String>();
			List<String> nhpList = new ArrayList<String>();
			List<String> nhpsList = new ArrayList<String>();
			List<String> shmList = new ArrayList<String>();

			if (toNHPList ==  null){
				toNHPList = new ArrayList<RealmNHPInterfaceEntry>();
			}
			// Names already in the target are collected first, so a source entry with such a name
			// is not copied and the target's version is kept. Example: target has nhp0, source has
			// nhp0 and nhp1, selAssets null → only nhp1 is appended.
			for(RealmNHPInterfaceEntry entry : toNHPList){
				nhpList.add(entry.getRealmInterface().getName());
			}
			//Copying the NHP Interfaces to To Realm
			for(RealmNHPInterfaceEntry entry : fromNHPList){
				String name = entry.getRealmInterface().getName();
				boolean add = true;
				if (selAssets != null)
				{
					add = selAssets.contains(name);
				}
				if (nhpList.contains(name) == false && add){
					// The source entry object itself is appended, so both realm models then refer
					// to the same entry.
					toNHPList.add(entry);
				}
			}
			if (toNHPSList ==  null){
				toNHPSList = new ArrayList<RealmNHPSInterfaceEntry>();
			}
			// NHPS entries are merged by the same rule: skip names the target already has or that
			// selAssets leaves out.
			for(RealmNHPSInterfaceEntry entry : toNHPSList){
				nhpsList.add(entry.getRealmInterface().getName());
			}
			//Copying NHPS Interfaces to To Realm
			for(RealmNHPSInterfaceEntry entry : fromNHPSList){
				String name = entry.getRealmInterface().getName();
				boolean add = true;
				if (selAssets != null)
				{
					add = selAssets.contains(name);
				}
				if (nhpsList.contains(name) == false && add){
					toNHPSList.add(entry);
				}
			}
			if (toNSPList ==  null){
				toNSPList = new ArrayList<RealmNSPInterfaceEntry>();
			}
			// NSP entries are merged by the same name and selection rule.
			for(RealmNSPInterfaceEntry entry : toNSPList){
				nspList.add(entry.getRealmInterface().getName());
			}
			//Copying NSP Interfaces to To Realm
			for(RealmNSPInterfaceEntry entry : fromNSPList){
				String name = entry.getRealmInterface().getName();
				boolean add = true;
				if (selAssets != null)
				{
					add = selAssets.contains(name);
				}
				if (nspList.contains(name) == false && add){
					toNSPList.add(entry);
				}
			}
			if (toNSPSList ==  null){
				toNSPSList = new ArrayList<RealmNSPSInterfaceEntry>();
			}
			// NSPS entries are merged by the same name and selection rule.
			for(RealmNSPSInterfaceEntry entry : toNSPSList){
				nspsList.add(entry.getRealmInterface().getName());
			}
			//Copying NSPS from Realm to To Realm
			for(RealmNSPSInterfaceEntry entry : fromNSPSList){
				String name = entry.getRealmInterface().getName();
				boolean add = true;
				if (selAssets != null)
				{
					add = selAssets.contains(name);
				}
				if (nspsList.contains(name) == false && add){
					toNSPSList.add(entry);
				}
			}
			if (toSHMList ==  null){
				toSHMList = new ArrayList<RealmSHMConfigurationEntry>();
			}
			// Shared-memory entries are matched on their own name field rather than on a nested
			// RealmInterface.
			for(RealmSHMConfigurationEntry entry : toSHMList){
				shmList.add(entry.getName());
			}
			//Copying Shared Memory From Realm to To Realm
			for(RealmSHMConfigurationEntry entry : fromSHMList){
				boolean add = true;
				if (selAssets != null)
				{
					add = selAssets.contains(entry.getName());
				}
				if (shmList.contains(entry.getName()) == false && add){
					toSHMList.add(entry);
				}
			}
			//Copying Multicast Configuration From Realm to To Realm
			if (toConfigList.isEmpty()){
				toConfigList.addAll(fromConfigList);
			}
		}
	}

	/**
	 * @param iface
	 * Instance of {@link RealmSHMConfigurationEntry} class
	 * @return shmif
	 * Instance of {@link nSharedMemoryInterface} class
	 * This method will create {@link nSharedMemoryInterface} Object from {@link RealmSHMConfigurationEntry} Object
	 * @throws nAdminIllegalArgumentException
	 */
	private nSharedMemoryInterface createSHMInterface(RealmSHMConfigurationEntry  iface) throws nAdminIllegalArgumentException{
		// The timeout goes to the constructor and autostart is always turned on; the entry's name
		// is not passed to the new interface.
		nSharedMemoryInterface shmif = new nSharedMemoryInterface(iface.getTimeout());
		// The model's buffer size is narrowed with an int cast before it is set.
		shmif.setBufferSize((int) iface.getBuffersize());
		shmif.setDirectoryPath(iface.getDirectory());
		shmif.setAutostart(true);
		return shmif;
	}

	/**
	 * @param entry
	 * Instance of {@link RealmMulticastConfigurationEntry} class
	 * @param listener
	 * Instance of {@link NumMessageListener} class
	 * @return mconfig
	 * Instance of {@link nMulticastConfiguration} class
	 * This method will create {@link nMulticastConfiguration} Object from {@link RealmMulticastConfigurationEntry} Object
	 * @throws nAdminIllegalArgumentException
	 */
	private nMulticastConfiguration createMulticastConfiguration(RealmMulticastConfigurationEntry entry, NumMessageListener listener) throws nAdminIllegalArgumentException{

		RealmMulticastBasicConfigurationEntry basicentry = entry.getRealmMulticastBasicConfigurationEntry();
		// The multicast and adapter addresses go to the constructor together with true; the
		// remaining basic settings are applied afterwards.
		nMulticastConfiguration mconfig = new nMulticastConfiguration(basicentry.getMulticastAddress(), basicentry.getAdapterAddress(), true);
		mconfig.setAdapterBufferSize((int) basicentry.getAdapterBufferSize());
		mconfig.setClientEstablishmentTimeout(basicentry.getClientestablishmenttimeout());
		mconfig.setUseForCluster(basicentry.isUseforClusters());
		mconfig.setUseForStatusUpdates(basicentry.isUseforStatusUpdates());
		RealmMulticastSecurityConfigurationEntry secentry = entry.getRealmMulticastSecurityConfigurationEntry();
		// Each security and mode label is compared exactly, case included, against a fixed set and
		// mapped to the code shown; an unmatched label leaves that setting as the new
		// configuration already holds it. Example: CRC type MD5 → setCRCType(2). A null label
		// throws NullPointerException, which load reports as an error.
		String sCRCTYPE = secentry.getCRCtype();
		if(sCRCTYPE.equals("NONE")){
			mconfig.setCRCType(0);
		}else if(sCRCTYPE.equals("CRC")){
			mconfig.setCRCType(1);
		}else if(sCRCTYPE.equals("MD5")){
			mconfig.setCRCType(2);
		}else if(sCRCTYPE.equals("SHA")){
			mconfig.setCRCType(3);
		}
		// Encryption labels map the same way: NONE, AES-128, AES-192 and AES-256 become the byte
		// codes 0 to 3 in that order.
		String sEncryptionLevel = secentry.getEncryptionlevel();
		if(sEncryptionLevel.equals("NONE")){
			mconfig.setEncryptionLevel((byte) 0);
		}else if(sEncryptionLevel.equals("AES-128")){
			mconfig.setEncryptionLevel((byte) 1);
		}else if(sEncryptionLevel.equals("AES-192")){
			mconfig.setEncryptionLevel((byte) 2);
		}else if(sEncryptionLevel.equals("AES-256")){
			mconfig.setEncryptionLevel((byte) 3);
		}
		// Key rotation count is taken from the model's getRotateEnryptionKeyWait value; both
		// values are narrowed with int casts.
		mconfig.setRotateEncryptionKeyTime((int) secentry.getRotateEncryptionKeyTime());
		mconfig.setRotateEncryptionKeyCount((int) secentry.getRotateEnryptionKeyWait());
		mconfig.setUniqueSessionIDSize((int) secentry.getSessionIDSize());
		RealmMulticastAdvancedConfigurationEntry aentry = entry.getRealmMulticastAdvancedConfigurationEntry();
		String sMode = aentry.getACKmode();
		// ACK-WINDOW, NACK-WINDOW and BROADCAST map to mode codes 0, 1 and 2; any other label
		// keeps the existing mode.
		if(sMode.equals("ACK-WINDOW")){
			mconfig.setMode((byte) 0);
		}else if(sMode.equals("NACK-WINDOW")){
			mconfig.setMode((byte) 1);
		}else if(sMode.equals("BROADCAST")){
			mconfig.setMode((byte) 2);
		}
		mconfig.setKeepAliveInterval((int) aentry.getKeepAliveInterval());
		// TTL and traffic class pass through an int cast and then a narrower short or byte cast,
		// so out-of-range values wrap. Example: a traffic class of 300 becomes (byte) 300, which
		// is 44.
		mconfig.setTTL((short) (int) aentry.getPacketTTL());
		mconfig.setTrafficClass((byte) (int) aentry.getTrafficClass());
		mconfig.setFlusherInterval((int) aentry.getFlusherInterval());
		mconfig.setAckWindowSize((int) aentry.getAckWindowsize());
		mconfig.setUnAckedWindowSize((int) aentry.getUnackedWindowsize());
		mconfig.setPacketSize((int) aentry.getPacketSize());
		mconfig.setMaxOutstandingPackets((int) aentry.getReceiverOutstandingPacketSize());
		mconfig.setOutstandingPacketsQueueSize((int) aentry.getSenderOutstandingPacketSize());
		mconfig.setPeakRate((int) aentry.getPeakDetectionRate());
		// Success is reported here, before load calls addMulticastConfiguration, so a later add
		// failure produces both this message and an error.
		String msg = NumResources.getMessage(NumResources.ACDL, NumResources.IMPORT_INTERFACE_CONFIG_SUCCESS);
		listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, "Interface Configuration", NumAssetType.INTERFACE, null));
		return mconfig;
	}

	/**
	 * @param iface
	 * Instance of {@link RealmNSPInterfaceEntry} class
	 * @param listener
	 * Instance of {@link NumMessageListener} class
	 * @return socks
	 * Instance of {@link nSocketInterface} class
	 * This method will create {@link nSocketInterface} Object from {@link RealmNSPInterfaceEntry} Object
	 * @throws nAdminIllegalArgumentException
	 */
	private nSocketInterface createSocketInterface(RealmNSPInterfaceEntry iface, NumMessageListener listener) throws nAdminIllegalArgumentException{
		// Adapter, port and autostart go to the constructor; the other fields are copied from the
		// RealmInterfaceEntry one by one.
		nSocketInterface socks = new nSocketInterface(iface.getRealmInterface().getAdapter(),
				iface.getRealmInterface().getPort(), iface.getRealmInterface().isAutostart());

		socks.setAdvertise(iface.getRealmInterface().isAdvertise());
		socks.setAuthTimeOut((int) iface.getRealmInterface().getAuthtime());
		socks.setBacklog(iface.getRealmInterface().getBacklog());
		socks.setThreadCount(iface.getRealmInterface().getAcceptThreads());
		// A select thread count of zero skips the setter, keeping the value the constructor chose.
		if(iface.getRealmInterface().getSelectThreads() != 0){
			socks.setSelectThreadSize(iface.getRealmInterface().getSelectThreads());
		}
		socks.setAdvertise(iface.getRealmInterface().isAdvertise());
		socks.setAutostart(iface.getRealmInterface().isAutostart());
		socks.setRecvBufferSize((int) iface.getRealmInterface().getReceivebuffersize());
		socks.setSendBufferSize((int) iface.getRealmInterface().getSendbuffersize());
		socks.setInterRealmAllow(iface.getRealmInterface().isAllowforinterrealm());
		socks.setAllowClientConnections(iface.getRealmInterface().isAllowclientconnections());
		socks.setAdapterAlias(iface.getRealmInterface().getAlias());
		// The success message is sent before load calls addInterface, so it does not confirm that
		// the node accepted the interface.
		String msg = NumResources.getMessage(NumResources.ACDL, NumResources.IMPORT_INTERFACE_SUCCESS, new String[] {"socket", iface.getRealmInterface().getAdapter(), ""+iface.getRealmInterface().getPort()});
		listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, iface.getRealmInterface().getName(), NumAssetType.INTERFACE, null));
		return socks;
	}

	/**
	 * @param iface
	 * Instance of {@link RealmNHPInterfaceEntry} class
	 * @param listener
	 * Instance of {@link NumMessageListener} class
	 * @return http
	 * Instance of {@link nHTTPInterface} class
	 * This method will create {@link nHTTPInterface} Object from {@link RealmNHPInterfaceEntry} Object
	 * @throws nAdminIllegalArgumentException
	 * @throws nIllegalArgumentException
	 */
	private nHTTPInterface createHTTPInterface(RealmNHPInterfaceEntry iface, NumMessageListener listener) throws nAdminIllegalArgumentException, nIllegalArgumentException{
		// The HTTP interface takes the same common settings as the socket interface, plus the
		// JavaScript settings below.
		nHTTPInterface http = new nHTTPInterface(iface.getRealmInterface().getAdapter(),
				iface.getRealmInterface().getPort(), iface.getRealmInterface().isAutostart());

		http.setAdvertise(iface.getRealmInterface().isAdvertise());
		http.setAuthTimeOut((int) iface.getRealmInterface().getAuthtime());
		http.setBacklog(iface.getRealmInterface().getBacklog());
		http.setThreadCount(iface.getRealmInterface().getAcceptThreads());
		if(iface.getRealmInterface().getSelectThreads() != 0){
			http.setSelectThreadSize(iface.getRealmInterface().getSelectThreads());
		}
		http.setAdvertise(iface.getRealmInterface().isAdvertise());
		http.setAutostart(iface.getRealmInterface().isAutostart());
		http.setRecvBufferSize((int) iface.getRealmInterface().getReceivebuffersize());
		http.setSendBufferSize((int) iface.getRealmInterface().getSendbuffersize());
		http.setInterRealmAllow(iface.getRealmInterface().isAllowforinterrealm());
		http.setAllowClientConnections(iface.getRealmInterface().isAllowclientconnections());
		//			set javascript config entry attributes
		JavascriptConfigEntryType jsconfig = iface.getJavascriptConfigEntry();
		// Without a JavaScript entry, the WebSocket, native comet, long-polling delay,
		// allowed-origins and custom header settings all stay at the constructor's values.
		if(jsconfig != null){
			http.enabledWebSockets(jsconfig.isEnableWebSockets());
			http.setNativeCometAllowed(jsconfig.isEnableJavaScript());
			http.setAjaxLPActiveDelay(jsconfig.getAjaxLPActiveDelay());
			http.setAjaxLPIdleDelay(jsconfig.getAjaxLPIdleDelay());
			http.setAllowedOrigins(jsconfig.getCORSAllowedOrigins());
			List<CustomHeadersConfigEntryType> customheaderlist = jsconfig.getCustomHeadersConfig();
			// Custom headers are set only when the model lists at least one; an empty or null list
			// leaves the interface's headers untouched.
			if(customheaderlist!=null && customheaderlist.isEmpty()==false){
				ArrayList<nCustomHeader> httpcustomheaderlist = new ArrayList<nCustomHeader>();
				for (CustomHeadersConfigEntryType customHeadersConfigEntryType : customheaderlist) {
					nCustomHeader headerconfigentry = new nCustomHeader(customHeadersConfigEntryType.getKey(), customHeadersConfigEntryType.getValue(), customHeadersConfigEntryType.getUserAgents());
					httpcustomheaderlist.add(headerconfigentry);
				}
//				setting custom header to http interface
				http.setCustomHeaders(httpcustomheaderlist);
			}
		}
		// The adapter alias is set after the JavaScript settings, in either case of the branch
		// above.
		http.setAdapterAlias(iface.getRealmInterface().getAlias());
		String msg = NumResources.getMessage(NumResources.ACDL, NumResources.IMPORT_INTERFACE_SUCCESS, new String[] {"HTTP", iface.getRealmInterface().getAdapter(), ""+iface.getRealmInterface().getPort()});
		listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, iface.getRealmInterface().getName(), NumAssetType.INTERFACE, null));

		return http;
	}

	/**
	 * @param iface
	 * Instance of {@link RealmNSPSInterfaceEntry} class
	 * @param listener
	 * Instance of {@link NumMessageListener} class
	 * @param propMap
	 * @return nsps
	 * Instance of {@link nSSLInterface} class
	 * This method will create {@link nSSLInterface} Object from {@link RealmNSPSInterfaceEntry} Object
	 * @throws Exception
	 */
	private nSSLInterface createSSLInterface(RealmNSPSInterfaceEntry iface, NumMessageListener listener, Map<String,List<AcdlAssetProperty>> propMap) throws Exception{
		// fullName joins name and port with @, for example nsps0 and 9443 give nsps0@9443; it
		// labels the warnings about missing store values below.
		String name = iface.getRealmInterface().getName();
		String port = "" + iface.getRealmInterface().getPort();
		String fullName = name + "@" + port;

		nSSLInterface nsps = new nSSLInterface(iface.getRealmInterface().getAdapter(), 
				iface.getRealmInterface().getPort(), iface.getRealmInterface().isAutostart());
		nsps.setAdvertise(iface.getRealmInterface().isAdvertise());
		nsps.setAuthTimeOut((int) iface.getRealmInterface().getAuthtime());
		nsps.setBacklog(iface.getRealmInterface().getBacklog());
		nsps.setThreadCount(iface.getRealmInterface().getAcceptThreads());
		if(iface.getRealmInterface().getSelectThreads() != 0){
			nsps.setSelectThreadSize(iface.getRealmInterface().getSelectThreads());
		}
		nsps.setAdvertise(iface.getRealmInterface().isAdvertise());
		nsps.setAutostart(iface.getRealmInterface().isAutostart());
		nsps.setRecvBufferSize((int) iface.getRealmInterface().getReceivebuffersize());
		nsps.setSendBufferSize((int) iface.getRealmInterface().getSendbuffersize());
		nsps.setInterRealmAllow(iface.getRealmInterface().isAllowforinterrealm());
		nsps.setAllowClientConnections(iface.getRealmInterface().isAllowclientconnections());
		nsps.setAdapterAlias(iface.getRealmInterface().getAlias());
		// CRL file and certificate alias are applied only when non-blank after trimming; client
		// validation is always set from the model.
		if(iface.getRealmInterfaceSSLConfig().getCRLFile()!= null && iface.getRealmInterfaceSSLConfig().getCRLFile().trim().length() > 0){
			nsps.setCRLFile(iface.getRealmInterfaceSSLConfig().getCRLFile());
		}
		if(iface.getRealmInterfaceSSLConfig().getCertificateAlias() != null && iface.getRealmInterfaceSSLConfig().getCertificateAlias().trim().length() > 0){
			nsps.setAlias(iface.getRealmInterfaceSSLConfig().getCertificateAlias());
		}
		nsps.setCertRequired(iface.getRealmInterfaceSSLConfig().isEnableClientValidation());

		// The model's cipher names become the array passed to setEnabledCiphers, in list order.
		// Example: entries A and B give {A, B}; an empty list gives an empty array.
		RealmInterfaceSupportedCipherSet cSet = iface.getRealmInterfaceSupportedCipherSet();
		List cipherList = cSet.getRealmInterfaceSupportedCipher();
		String [] supported = new String[cipherList.size()];
		for(int x = 0; x<cipherList.size();x++){
			RealmInterfaceSupportedCipher cipher = (RealmInterfaceSupportedCipher)cipherList.get(x);
			supported[x] = cipher.getName();
		}
		nsps.setEnabledCiphers(supported, false);

		// Store paths and passwords for this type come only from deployment properties keyed by
		// the full asset name; when no properties are registered for that name, none of them are
		// set.
		List<AcdlAssetProperty> propList = propMap.get(NumDeployerUtils.getFullAssetName(NumAssetType.INTERFACE, iface.getRealmInterface().getName()));
		if(propList != null)
		{
			for(AcdlAssetProperty prop : propList){
				// Only the first value of each property is read; an empty value list makes get(0)
				// throw, which load reports as an import error for this interface.
				String propVal = (String) prop.getValues().get(0);
				String msg = "";
				if(prop.getName().equals("KeystorePassword")){	
					if(propVal == null || propVal.isEmpty()){
						msg = NumResources.getMessage(NumResources.ACDL, NumResources.MISSING_KEYSTORE_PWD, new String[] {  fullName});
					}
					else{
						// A value that CipherUtil reports as encrypted is decrypted before use;
						// any other value is set as given.
						if(CipherUtil.isEncrypted((String) prop.getValues().get(0)))
						{
							nsps.setKeyStorePassword(CipherUtil.decrypt((String) prop.getValues().get(0)));
						}
						else
						{
							nsps.setKeyStorePassword((String) prop.getValues().get(0));
						}
					}
				}
				else if(prop.getName().equals("TruststorePassword")){
					if(propVal == null || propVal.isEmpty()){
						msg = NumResources.getMessage(NumResources.ACDL, NumResources.MISSING_TRUSTSTORE_PWD, new String[] {  fullName});
					}
					else{
						if(CipherUtil.isEncrypted((String) prop.getValues().get(0)))
						{
							nsps.setTrustStorePassword(CipherUtil.decrypt((String) prop.getValues().get(0)));
						}
						else
						{
							nsps.setTrustStorePassword((String) prop.getValues().get(0));
						}
					}
				}
				else if(prop.getName().equals("PrivateKeyPassword")){
					if(propVal == null|| propVal.isEmpty()){
						msg = NumResources.getMessage(NumResources.ACDL, NumResources.MISSING_PRIVATE_PWD, new String[] { fullName});
					}
					else{
						if(CipherUtil.isEncrypted((String) prop.getValues().get(0)))
						{
							nsps.setPrivateKeyPassword(CipherUtil.decrypt((String) prop.getValues().get(0)));
						}
						else
						{
							nsps.setPrivateKeyPassword((String) prop.getValues().get(0));
						}
					}
				}
				else if(prop.getName().equals("Keystore")){
					// Keystore and Truststore properties set store paths directly, with no
					// decryption step.
					if(propVal == null || propVal.isEmpty()){
						msg = NumResources.getMessage(NumResources.ACDL, NumResources.MISSING_KEYSTORE, new String[] { fullName});
					}
					else{
						nsps.setKeyStore((String)prop.getValues().get(0));  
					}
				}
				else if(prop.getName().equals("Truststore")){
					if(propVal == null || propVal.isEmpty()){
						msg = NumResources.getMessage(NumResources.ACDL, NumResources.MISSING_TRUSTSTORE, new String[] {fullName});
					}
					else{
						nsps.setTrustStore((String)prop.getValues().get(0));	 
					}
				}
				// msg stays empty unless a recognised property had no value, so unknown property
				// names and successful sets produce no warning.
				if(!msg.isEmpty())
				{
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.WARNING, msg, _compositeName, fullName, NumAssetType.INTERFACE, null));
				}
			}
		}

		// The SSL success message, like the others, is sent before load registers the interface.
		String msg = NumResources.getMessage(NumResources.ACDL, NumResources.IMPORT_INTERFACE_SUCCESS, new String[] {"SSL", iface.getRealmInterface().getAdapter(), ""+iface.getRealmInterface().getPort()});
		listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, iface.getRealmInterface().getName(), NumAssetType.INTERFACE, null));
		return nsps;
	}

	/**
	 * @param iface
	 * Instance of {@link RealmNHPSInterfaceEntry} class
	 * @param listener
	 * Instance of {@link NumMessageListener} class
	 * @param propMap
	 * Instance of Map
	 * @return nhps
	 * Instance of {@link nHTTPSInterface} class
	 * This method will create {@link nHTTPSInterface} Object from {@link RealmNHPSInterfaceEntry} Object
	 * @throws Exception
	 */
	private nHTTPSInterface createHTTPSInterface(RealmNHPSInterfaceEntry iface, NumMessageListener listener, Map<String,List<AcdlAssetProperty>> propMap) throws Exception{
		// Same name@port label as for SSL sockets, used only in warnings about missing store
		// values.
		String name = iface.getRealmInterface().getName();
		String port = "" + iface.getRealmInterface().getPort();
		String fullName = name + "@" + port;
		// The common settings mirror createSSLInterface; the JavaScript handling mirrors
		// createHTTPInterface.
		nHTTPSInterface nhps = new nHTTPSInterface(iface.getRealmInterface().getAdapter(), iface.getRealmInterface().getPort(),iface.getRealmInterface().isAutostart());
		nhps.setAdvertise(iface.getRealmInterface().isAdvertise());
		nhps.setAuthTimeOut((int) iface.getRealmInterface().getAuthtime());
		nhps.setBacklog(iface.getRealmInterface().getBacklog());
		nhps.setThreadCount(iface.getRealmInterface().getAcceptThreads());
		if(iface.getRealmInterface().getSelectThreads() != 0){
			nhps.setSelectThreadSize(iface.getRealmInterface().getSelectThreads());
		}
		nhps.setAdvertise(iface.getRealmInterface().isAdvertise());
		nhps.setAutostart(iface.getRealmInterface().isAutostart());
		nhps.setRecvBufferSize((int) iface.getRealmInterface().getReceivebuffersize());
		nhps.setSendBufferSize((int) iface.getRealmInterface().getSendbuffersize());
		nhps.setInterRealmAllow(iface.getRealmInterface().isAllowforinterrealm());
		nhps.setAllowClientConnections(iface.getRealmInterface().isAllowclientconnections());
		nhps.setAdapterAlias(iface.getRealmInterface().getAlias());
		//			set javascript config entry attributes
		JavascriptConfigEntryType jsconfig = iface.getJavascriptConfigEntry();

		// Without a JavaScript entry, WebSocket, comet, long-polling, allowed-origins and header
		// settings stay at the constructor's values.
		if(jsconfig != null){
			nhps.enabledWebSockets(jsconfig.isEnableWebSockets());
			nhps.setNativeCometAllowed(jsconfig.isEnableJavaScript());
			nhps.setAjaxLPActiveDelay(jsconfig.getAjaxLPActiveDelay());
			nhps.setAjaxLPIdleDelay(jsconfig.getAjaxLPIdleDelay());
			nhps.setAllowedOrigins(jsconfig.getCORSAllowedOrigins());
			List<CustomHeadersConfigEntryType> customheaderlist = jsconfig.getCustomHeadersConfig();

			// Headers are replaced only when the model lists at least one.
			if(customheaderlist!=null && customheaderlist.isEmpty()==false){
				ArrayList<nCustomHeader> httpscustomheaderlist = new ArrayList<nCustomHeader>();
				for (CustomHeadersConfigEntryType customHeadersConfigEntryType : customheaderlist) {
					nCustomHeader headerconfigentry = new nCustomHeader(customHeadersConfigEntryType.getKey(), customHeadersConfigEntryType.getValue(), customHeadersConfigEntryType.getUserAgents());
					httpscustomheaderlist.add(headerconfigentry);
				}
				//				setting custom header to https interface
				nhps.setCustomHeaders(httpscustomheaderlist);		
			}
		}

		// CRL file and certificate alias are applied only when non-blank after trimming; client
		// validation is always set.
		if(iface.getRealmInterfaceSSLConfig().getCRLFile()!= null && iface.getRealmInterfaceSSLConfig().getCRLFile().trim().length() > 0){
			nhps.setCRLFile(iface.getRealmInterfaceSSLConfig().getCRLFile());
		}
		if(iface.getRealmInterfaceSSLConfig().getCertificateAlias() != null && iface.getRealmInterfaceSSLConfig().getCertificateAlias().trim().length() > 0){
			nhps.setAlias(iface.getRealmInterfaceSSLConfig().getCertificateAlias());
		}
		nhps.setCertRequired(iface.getRealmInterfaceSSLConfig().isEnableClientValidation());
		// Store paths from the SSL config are applied when non-blank, before the properties loop,
		// so a Keystore or Truststore property later overrides them.
		if(iface.getRealmInterfaceSSLConfig().getKeyStorePath().trim().length() > 0){
			nhps.setKeyStore(iface.getRealmInterfaceSSLConfig().getKeyStorePath());
		}
		if(iface.getRealmInterfaceSSLConfig().getTrustStorePath().trim().length() > 0){
			nhps.setTrustStore(iface.getRealmInterfaceSSLConfig().getTrustStorePath());
		}
		// Cipher names are turned into the array for setEnabledCiphers in list order, as for SSL
		// sockets.
		RealmInterfaceSupportedCipherSet cSet = iface.getRealmInterfaceSupportedCipherSet();
		List cipherList = cSet.getRealmInterfaceSupportedCipher();
		String [] supported = new String[cipherList.size()];
		for(int x = 0; x<cipherList.size();x++){
			RealmInterfaceSupportedCipher cipher = (RealmInterfaceSupportedCipher)cipherList.get(x);
			supported[x] = cipher.getName();
		}
		nhps.setEnabledCiphers(supported, false);

		// Properties are looked up by the full asset name built from the interface name.
		List<AcdlAssetProperty> propList = propMap.get(NumDeployerUtils.getFullAssetName(NumAssetType.INTERFACE, name)); 
		if(propList != null)
		{
			for(AcdlAssetProperty prop : propList){
				String propVal = (String) prop.getValues().get(0);
				String msg = "";
				// Password handling matches createSSLInterface: a blank value raises a warning, an
				// encrypted one is decrypted, any other is used as given.
				if(prop.getName().equals("KeystorePassword")){	
					if(propVal == null || propVal.isEmpty()){
						msg = NumResources.getMessage(NumResources.ACDL, NumResources.MISSING_KEYSTORE_PWD, new String[] { fullName});
					}
					else{
						if(CipherUtil.isEncrypted(propVal))
						{
							nhps.setKeyStorePassword(CipherUtil.decrypt(propVal));
						}
						else
						{
							nhps.setKeyStorePassword(propVal);
						}
					}
				}
				else if(prop.getName().equals("TruststorePassword")){
					if(propVal == null || propVal.isEmpty()){
						msg = NumResources.getMessage(NumResources.ACDL, NumResources.MISSING_TRUSTSTORE_PWD, new String[] { fullName});
					}
					else{
						if(CipherUtil.isEncrypted(propVal))
						{
							nhps.setTrustStorePassword(CipherUtil.decrypt(propVal));
						}
						else
						{
							nhps.setTrustStorePassword(propVal);
						}
					}
				}
				else if(prop.getName().equals("PrivateKeyPassword")){
					if(propVal == null|| propVal.isEmpty()){
						msg = NumResources.getMessage(NumResources.ACDL, NumResources.MISSING_PRIVATE_PWD, new String[] { fullName});
					}
					else{
						String psw = propVal;
						if(CipherUtil.isEncrypted(psw))
						{
							nhps.setPrivateKeyPassword(CipherUtil.decrypt(psw));
						}
						else
						{
							nhps.setPrivateKeyPassword(psw);
						}
					}
				}
				else if(prop.getName().equals("Keystore")){
					if(propVal == null || propVal.isEmpty()){
						msg = NumResources.getMessage(NumResources.ACDL, NumResources.MISSING_KEYSTORE, new String[] { fullName});
					}
					else{
						nhps.setKeyStore(propVal);  
					}
				}
				else if(prop.getName().equals("Truststore")){
					if(propVal == null || propVal.isEmpty()){
						msg = NumResources.getMessage(NumResources.ACDL, NumResources.MISSING_TRUSTSTORE, new String[] { fullName});
					}
					else{
						nhps.setTrustStore(propVal);	 
					}
				}
				// A warning is sent only when a recognised property was blank.
				if(!msg.isEmpty())
				{
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.WARNING, msg, _compositeName, fullName, NumAssetType.INTERFACE, null));
				}
			}
		}

		// Success is reported before plugins are attached and before addInterface runs in load.
		String msg = NumResources.getMessage(NumResources.ACDL, NumResources.IMPORT_INTERFACE_SUCCESS, new String[] {"HTTPS", iface.getRealmInterface().getAdapter(), ""+iface.getRealmInterface().getPort()});
		listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, iface.getRealmInterface().getName(), NumAssetType.INTERFACE, null));
		return nhps;
	}


	/**
	 * @param niface
	 * Instance of {@link nHTTPInterface} class
	 * @param plugins
	 * Instance of {@link List} class of Plugin Configuration Objects
	 * @param listener
	 * Instance of {@link NumMessageListener} class
	 * This method creates {@link com.pcbsys.nirvana.nAdminAPI.nPluginConfiguration} List and sets to 
	 * Nirvana Interface
	 *
	 */
	private void createPlugin(nHTTPInterface niface, List plugins, NumMessageListener listener)
	{
		// An empty model list returns without calling setPlugin, so the interface keeps whatever
		// plugins it had; load clears them beforehand for existing interfaces.
		if (plugins.isEmpty())
		{
			return;
		}
		// Collects the live plugin configurations built from the model, in model order.
		Vector<nPluginConfiguration> pluginCfg = new Vector<>();
		for (Object pluginItem : plugins)
		{
			RealmInterfacePluginEntry plugin = (RealmInterfacePluginEntry) pluginItem;
			// One entry is expected to carry one plugin kind; the first non-null in the order
			// file, proxy, XML, REST, servlet, health monitor is used, and any other kind set on
			// the same entry is ignored.
			NirvanaFilePluginEntry file = plugin.getNirvanaFilePlugin();
			NirvanaProxyPassThroughPluginEntry proxy = plugin.getNirvanaProxyPassThroughPlugin();
			NirvanaXMLPluginEntry xml = plugin.getNirvanaXMLPlugin();
			NirvanaRESTPluginEntry restPluginEntry = plugin.getNirvanaRESTPlugin();
			NirvanaHealthMonitorPluginEntry healthMonitor = plugin.getNirvanaHealthMonitorPlugin();
			NirvanaServletPluginEntry servlet = plugin.getNirvanaServletPlugin();
			if (file != null)
			{
				// Name and mount point come from the wrapper entry; each config entry's name,
				// description and value are copied into a new plugin entry.
				nPluginConfig filePlugin = new nPluginConfig(plugin.getName(),plugin.getMountPoint());
				List configEntries = file.getPluginConfigEntry();
				for (Object configEntry : configEntries)
				{
					PluginConfigEntryType entry = (PluginConfigEntryType) configEntry; 
					nPluginConfigEntry nEntry = new nPluginEntry(entry.getName(),entry.getDescription(),entry.getValue());
					filePlugin.add(nEntry);
				}
				pluginCfg.add(filePlugin);
			}
			else if (proxy != null)
			{
				// Proxy plugins are rebuilt the same way from their own config entry list.
				nPluginConfig proxyPlugin = new nPluginConfig(plugin.getName(),plugin.getMountPoint());
				List configEntries = proxy.getPluginConfigEntry();
				for (Object configEntry : configEntries)
				{
					PluginConfigEntryType entry = (PluginConfigEntryType) configEntry; 
					nPluginConfigEntry nEntry = new nPluginEntry(entry.getName(),entry.getDescription(),entry.getValue());
					proxyPlugin.add(nEntry);
				}
				pluginCfg.add(proxyPlugin);
			}
			else if (xml != null)
			{
				// XML plugins are rebuilt the same way from their own config entry list.
				nPluginConfig xmlPlugin = new nPluginConfig(plugin.getName(),plugin.getMountPoint());
				List configEntries = xml.getPluginConfigEntry();
				for (Object configEntry : configEntries)
				{
					PluginConfigEntryType entry = (PluginConfigEntryType) configEntry; 
					nPluginConfigEntry nEntry = new nPluginEntry(entry.getName(),entry.getDescription(),entry.getValue());
					xmlPlugin.add(nEntry);
				}
				pluginCfg.add(xmlPlugin);
			}
			else if (restPluginEntry != null)
			{
				// REST plugins are rebuilt the same way from their own config entry list.
				nPluginConfig webPlugin = new nPluginConfig(plugin.getName(),plugin.getMountPoint());
				List configEntries = restPluginEntry.getPluginConfigEntry();
				for (Object configEntry : configEntries)
				{
					PluginConfigEntryType entry = (PluginConfigEntryType) configEntry; 
					nPluginConfigEntry nEntry = new nPluginEntry(entry.getName(),entry.getDescription(),entry.getValue());
					webPlugin.add(nEntry);
				}
				pluginCfg.add(webPlugin);

			}
			else if (servlet != null)
			{
				// Servlet plugins are rebuilt the same way from their own config entry list.
				nPluginConfig servletPlugin = new nPluginConfig(plugin.getName(),plugin.getMountPoint());
				List configEntries = servlet.getPluginConfigEntry();
				for (Object configEntry : configEntries)
				{
					PluginConfigEntryType entry = (PluginConfigEntryType) configEntry; 
					nPluginConfigEntry nEntry = new nPluginEntry(entry.getName(),entry.getDescription(),entry.getValue());
					servletPlugin.add(nEntry);
				}
				pluginCfg.add(servletPlugin);

			}
			else if (healthMonitor != null)
			{
				// Health monitor plugins are rebuilt the same way; entries with none of the six
				// kinds set fall through to the deprecated-plugin check and are left out of
				// pluginCfg.
				nPluginConfig healthMonitorPlugin = new nPluginConfig(plugin.getName(),plugin.getMountPoint());
				List configEntries = healthMonitor.getPluginConfigEntry();
				for (Object configEntry : configEntries)
				{
					PluginConfigEntryType entry = (PluginConfigEntryType) configEntry; 
					nPluginConfigEntry nEntry = new nPluginEntry(entry.getName(),entry.getDescription(),entry.getValue());
					healthMonitorPlugin.add(nEntry);
				}
				pluginCfg.add(healthMonitorPlugin);

			}
			else
			{
				// plugin cannot be loaded; warn if it is a deprecated one
				checkIfDeprecatedPlugin(listener, plugin);
			}
		}
		// The new Vector replaces the interface's whole plugin list, so only plugins built from
		// the model remain.
		niface.setPlugin(pluginCfg);
	}

	/**
	 * @param map
	 * Instance of {@link Map} Class
	 * @return reportMsgList
	 * This method is responsible for removing all the assets listed in the {@link List} and returns report messages    
	 */
	@Override
	public List<AcdlReportMessage> delete(Map<NumAssetType, List<String>> map) 
	{
		// Deletes every node interface whose name is in the INTERFACE list and reports each
		// outcome; a missing INTERFACE entry returns an empty report list.
		nInterfaceManager mgr = _node.getInterfaceManager();
		List<AcdlReportMessage> reportMsgList = new ArrayList<AcdlReportMessage>();
		List<String> interfaceList = map.get(NumAssetType.INTERFACE);
		if(interfaceList != null)
		{
			List<String> missingList = new ArrayList<String>();
			missingList.addAll(interfaceList);
			// Deleted or failed interfaces are tagged with this fixed composite type, while
			// missing names below use the shared _compositeName field.
			String compName  = NumCompositeType.UNIVERSALMESSAGING.getType();

			Vector ifaces = mgr.getInterfaces();
			for (int x=0;x<ifaces.size();x++){
				nInterfaceStatus status = (nInterfaceStatus)ifaces.elementAt(x);
				nInterface iface = status.getInterface();
				// Names are matched exactly; each node interface is visited once, in the order the
				// manager returns them.
				if (interfaceList.contains(status.getInterface().getName()))
				{
					try
					{
						mgr.delInterface(iface);
						// A name is removed from the missing list only after delInterface
						// succeeds, so a failed delete is reported as an error and not also as
						// missing.
						missingList.remove(iface.getName());
						String msg = NumResources.getMessage(NumResources.ACDL,NumResources.DELETE_SUCCESS,new String []{NumAssetType.INTERFACE.getType(),iface.getName()});
						reportMsgList.add(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, compName, iface.getName(), NumAssetType.INTERFACE, null));
					}
					catch(Exception e)
					{
						// The error message carries the asset type, the interface name and the
						// exception message, and the loop continues with the next interface.
						String msg = NumResources.getMessage(NumResources.ACDL,NumResources.ERROR_DELETE_ASSET_FAILURE,new String []{NumAssetType.INTERFACE.getType(),iface.getName(),e.getMessage()});
						reportMsgList.add(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, NumCompositeType.UNIVERSALMESSAGING.getType(), iface.getName(), NumAssetType.INTERFACE, e));
					}
				}
			}
			// Names that matched no node interface are reported with the missing-asset message at
			// SUCCESS level, so asking to delete an absent interface does not count as a failure.
			for(String missing : missingList)
			{
				String assetName = NumDeployerUtils.getFullAssetName(NumAssetType.INTERFACE, missing);
				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.MISSING_ASSET, new String[]{assetName});
				reportMsgList.add(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, missing, NumAssetType.INTERFACE, null));
			}
		}
		return reportMsgList;
	}

	/**
	 * Local subclass through which this class builds plugin configurations; re-declaring add in
	 * this package makes the add calls in createPlugin legal from the enclosing class.
	 */
	private static class nPluginConfig extends nPluginConfiguration{
		nPluginConfig(String name,String mount){
			super(name, mount);
		}

		@Override
		protected void add(nPluginConfigEntry entry)
		{
			super.add(entry);

		}
	}

	/**
	 * Local subclass used only to create plugin config entries from the model's name, description
	 * and value.
	 */
	private static class nPluginEntry extends nPluginConfigEntry{
		nPluginEntry(String name,String desc,String value){
			super(name, desc, value);
		}
	}
	/**
	 * @param ipermset
	 * Instance of {@link InterfacePermissionSet} Class
	 * @param entries
	 * Instance of {@link nACL} Class
	 * @param objFactory
	 * Instance of {@link ObjectFactory} Class
	 * setting Interface Permission Entries to Interface
	 * @throws Exception
	 */
	private void createViaPermissions(InterfacePermissionSet ipermset, nACL entries, ObjectFactory objFactory) throws Exception{

		// The model's ACL list is obtained from the permission set, so each element added below
		// lands inside it directly.
		List ipermlist = ipermset.getInterfaceACLEntry();
		Enumeration entryEnum = entries.getEntries();
		while (entryEnum.hasMoreElements()){
			Object nextEntry = entryEnum.nextElement();
			// Every element is cast to nInterfaceViaEntry; a different element type would throw
			// ClassCastException and fail the checkpoint of this interface.
			nInterfaceViaEntry viaEntry = (nInterfaceViaEntry)nextEntry;
			// Group entries keep only the group name; other entries keep name and host.
			if(viaEntry.isGroup()){
				InterfaceGroupACLEntry xmlentry = createInterfaceGroupACLEntry(viaEntry, objFactory);
				ipermlist.add(xmlentry);
			}else{
				InterfaceACLEntry xmlentry = createInterfaceACLEntry(viaEntry, objFactory);
				ipermlist.add(xmlentry);
			}

		}
	}

	/**
	 * @param entry
	 * Instance of {@link nInterfaceViaEntry} Class
	 * @param objFactory
	 * Instance of {@link ObjectFactory} Class
	 * @return xmlentry
	 * Instance of {@link InterfaceACLEntry} Class
	 * This method will convert {@link nInterfaceViaEntry} object to {@link InterfaceACLEntry} object
	 * @throws jaxbException
	 * @throws exception
	 */
	private InterfaceACLEntry createInterfaceACLEntry(nInterfaceViaEntry entry,ObjectFactory objFactory) throws JAXBException, Exception{
		// Copies name and host from the live via entry into a factory-built model entry.
		InterfaceACLEntry xmlentry = objFactory.createInterfaceACLEntry();
		xmlentry.setName(entry.getName());
		xmlentry.setHost(entry.getHost());
		return xmlentry;
	}

	/**
	 * @param entry
	 * Instance of {@link nInterfaceViaEntry} Class
	 * @param objFactory
	 * Instance of {@link ObjectFactory} Class
	 * @return xmlentry
	 * Instance of {@link InterfaceGroupACLEntry} Class
	 * This method will convert {@link nInterfaceViaEntry} object to {@link InterfaceGroupACLEntry} object
	 * @throws jaxbException
	 * @throws exception
	 */
	private InterfaceGroupACLEntry createInterfaceGroupACLEntry(nInterfaceViaEntry entry,ObjectFactory objFactory) throws JAXBException, Exception{
		// A group entry keeps only its name, stored as the group name.
		InterfaceGroupACLEntry xmlentry = objFactory.createInterfaceGroupACLEntry();
		xmlentry.setGroupname(entry.getName());
		return xmlentry;
	}

	/**
	 * @param list
	 * Instance of {@link List} Class
	 * @param plugins
	 * Instance of {@link Vector} Class
	 * This method creates {@link RealmInterfacePluginEntry} List objects from {@link nPluginConfiguration}
	 * and sets {@link RealmInterfacePluginEntry} List to Nirvana store interfaces 
	 * @param objFactory
	 * Instance of {@link ObjectFactory} Class
	 * @throws exception
	 */
	private void createPlugins(List list, Vector plugins, ObjectFactory objFactory) throws Exception{
		try{
			// Plugin configurations are classified by their name, compared ignoring case; a name
			// matching none of the eight labels still yields an entry, carrying only mount point
			// and name.
			for(int x=0; x<plugins.size();x++){
				nPluginConfiguration cfg = (nPluginConfiguration) plugins.elementAt(x);
				String type = cfg.getName();
				RealmInterfacePluginEntry pluginentry = objFactory.createRealmInterfacePluginEntry();

				if (type.equalsIgnoreCase("File Plugin")){
					NirvanaFilePluginEntry file = objFactory.createNirvanaFilePluginEntry();
					createFilePlugin(file,cfg,objFactory);
					pluginentry.setNirvanaFilePlugin(file);
				}else if (type.equalsIgnoreCase("Nirvana XML Plugin")){
					NirvanaXMLPluginEntry xml = objFactory.createNirvanaXMLPluginEntry();
					createXMLPlugin(xml,cfg,objFactory);
					pluginentry.setNirvanaXMLPlugin(xml);
				}else if (type.equalsIgnoreCase("Proxy Pass through Plugin")){
					NirvanaProxyPassThroughPluginEntry proxy = objFactory.createNirvanaProxyPassThroughPluginEntry();
					createProxyPlugin(proxy,cfg,objFactory);
					pluginentry.setNirvanaProxyPassThroughPlugin(proxy);
				}
				else if(type.equalsIgnoreCase("Nirvana REST plugin"))
				{
					NirvanaRESTPluginEntry restPluginEntry = objFactory.createNirvanaRESTPluginEntry();
					createRESTPlugin(restPluginEntry, cfg, objFactory);
					pluginentry.setNirvanaRESTPlugin(restPluginEntry);
				}
				else if(type.equalsIgnoreCase("Realm Status Plugin"))
				{
					NirvanaStatusPluginEntry status = objFactory.createNirvanaStatusPluginEntry();
					createStatusPlugin(status,cfg, objFactory);
					pluginentry.setNirvanaStatusPlugin(status);
				}
				else if(type.equalsIgnoreCase("ServletPlugin"))
				{
					NirvanaServletPluginEntry servlet = objFactory.createNirvanaServletPluginEntry();
					createServletlugin(servlet,cfg,objFactory);
					pluginentry.setNirvanaServletPlugin(servlet);
				}
				else if(type.equalsIgnoreCase("Change Password Plugin"))
				{
					NirvanaPasswordPluginEntry passwd = objFactory.createNirvanaPasswordPluginEntry();
					createPasswordPlugin(passwd,cfg,objFactory);
					pluginentry.setNirvanaPasswordPlugin(passwd);
				}
				else if(type.equalsIgnoreCase("Health Monitor Plugin"))
				{
					NirvanaHealthMonitorPluginEntry healthMonitor = objFactory.createNirvanaHealthMonitorPluginEntry();
					createHealthMonitorPlugin(healthMonitor,cfg,objFactory);
					pluginentry.setNirvanaHealthMonitorPlugin(healthMonitor);
				}

				// Mount point and name are set for every configuration, which lets
				// checkIfDeprecatedPlugin on load report unsupported kinds by name.
				pluginentry.setMountPoint(cfg.getMountPoint());
				pluginentry.setName(cfg.getName());
				list.add(pluginentry);
			}
		}catch(Exception e){
			// Any failure propagates to checkpointInterface and from there to checkpoint, which
			// reports this interface's checkpoint as failed.
			throw e;
		}
	}

	/**
	 * @param passwd
	 * Instance of {@link NirvanaPasswordPluginEntry} Class
	 * @param configurations
	 * Instance of {@link nPluginConfiguration} Class
	 * @param objFactory
	 * Instance of {@link ObjectFactory} Class
	 * creates Password Plugin Object from {@link nPluginConfiguration}
	 */
	private void createPasswordPlugin(NirvanaPasswordPluginEntry passwd,nPluginConfiguration configurations, ObjectFactory objFactory)
	{
		// Copies the password plugin configuration's entries into the model's entry list through
		// the shared createPlugin helper.
		List configEntryList = passwd.getPluginConfigEntry();
		createPlugin(configurations, objFactory, configEntryList);

	}

	/**
	 * @param servlet
	 * Instance of {@link NirvanaServletPluginEntry} Class
	 * @param configurations
	 * Instance of {@link nPluginConfiguration} Class
	 * @param objFactory
	 * Instance of {@link ObjectFactory} Class
 	 * creates Servlet Plugin Object from {@link nPluginConfiguration}
	 */
	private void createServletlugin(NirvanaServletPluginEntry servlet,nPluginConfiguration configurations, ObjectFactory objFactory)
	{
		// Copies the servlet plugin configuration's entries into the model's entry list through
		// the shared helper.
		List configEntryList = servlet.getPluginConfigEntry();
		createPlugin(configurations, objFactory, configEntryList);
	}

	/**
	 * @param status
	 * Instance of {@link NirvanaStatusPluginEntry} Class
	 * @param configurations
	 * Instance of {@link nPluginConfiguration} Class
	 * @param objFactory
	 * Instance of {@link ObjectFactory} Class
	 *  creates Realm Status Plugin Object from {@link nPluginConfiguration}
	 */
	private void createStatusPlugin(NirvanaStatusPluginEntry status,nPluginConfiguration configurations, ObjectFactory objFactory)
	{
		// Copies the status plugin configuration's entries into the model's entry list through the
		// shared helper.
		List configEntryList = status.getPluginConfigEntry();
		createPlugin(configurations, objFactory, configEntryList);
	}

	/**
	 * @param file
	 * Instance of {@link NirvanaFilePluginEntry} Class
	 * @param configurations
	 * Instance of {@link nPluginConfiguration} Class
	 * @param objFactory
	 * Instance of {@link ObjectFactory} Class
	 * creates File Plugin Object from {@link nPluginConfiguration}
	 */
	private void createFilePlugin(NirvanaFilePluginEntry file,nPluginConfiguration configurations, ObjectFactory objFactory){
		// Copies the file plugin configuration's entries into the model's entry list through the
		// shared helper.
		List configEntryList = file.getPluginConfigEntry();
		createPlugin(configurations, objFactory, configEntryList);
	}

	/**
	 * @param xml
	 * Instance of {@link NirvanaXMLPluginEntry} Class
	 * @param configurations
	 * Instance of {@link nPluginConfiguration} Class
	 * @param objFactory
	 * Instance of {@link ObjectFactory} Class
	 * creates XML Plugin Object from {@link nPluginConfiguration}
	 */
	private void createXMLPlugin(NirvanaXMLPluginEntry xml,nPluginConfiguration configurations, ObjectFactory objFactory){
		// Copies the XML plugin configuration's entries into the model's entry list through the
		// shared helper.
		List configEntryList = xml.getPluginConfigEntry();
      	        createPlugin(configurations, objFactory, configEntryList); 
	}

	/**
	 * @param configurations
	 * Instance of {@link nPluginConfiguration} Class
	 * @param objFactory
	 * Instance of {@link ObjectFactory} Class
	 * @param configEntryList
	 * Instance of {@link List} Class
	 * creates Plugin Object from {@link nPluginConfiguration}
	 */
	private void createPlugin(nPluginConfiguration configurations,
			ObjectFactory objFactory, List configEntryList) {
		// Walks the configuration's entries by index and appends one PluginConfigEntryType per
		// entry with the same name, value and description; an empty configuration leaves the list
		// unchanged.
		for(int y = 0;y<configurations.size();y++){
			nPluginConfigEntry nEntry = (nPluginConfigEntry)configurations.elementAt(y);
			PluginConfigEntryType entry = objFactory.createPluginConfigEntryType();
			entry.setName(nEntry.getName());
			entry.setValue(nEntry.getValue());
			entry.setDescription(nEntry.getDescription());
			configEntryList.add(entry);
		}
	}

	/**
	 * @param proxy
	 * Instance of {@link NirvanaProxyPassThroughPluginEntry} Class
	 * @param configurations
	 * Instance of {@link nPluginConfiguration} Class
	 * @param objFactory
	 * Instance of {@link ObjectFactory} Class
	 * creates ProxyPassThrough Plugin Object from {@link nPluginConfiguration}
	 */
	private void createProxyPlugin(NirvanaProxyPassThroughPluginEntry proxy, nPluginConfiguration configurations, ObjectFactory objFactory){
		// Copies the proxy plugin configuration's entries into the model's entry list through the
		// shared helper.
		List configEntryList = proxy.getPluginConfigEntry();
		createPlugin(configurations, objFactory, configEntryList);
 	}

	/**
	 * @param restPluginEntry
	 * Instance of {@link NirvanaRESTPluginEntry} Class
	 * @param configurations
	 * Instance of {@link nPluginConfiguration} Class
	 * @param objFactory
	 * Instance of {@link ObjectFactory} Class
	 * creates REST Plugin Object from {@link nPluginConfiguration}
	 */
	private void createRESTPlugin(NirvanaRESTPluginEntry restPluginEntry, nPluginConfiguration configurations, ObjectFactory objFactory)
	{
		// Copies the REST plugin configuration's entries into the model's entry list through the
		// shared helper.
		List configEntryList = restPluginEntry.getPluginConfigEntry();
		createPlugin(configurations, objFactory, configEntryList);
	}
	/** method fills {@link NirvanaHealthMonitorPluginEntry} object from {@link nPluginConfiguration} object
	 * 
	 * @param healthMonitor
	 * @param configurations
	 * @param objFactory
	 */
	private void createHealthMonitorPlugin(NirvanaHealthMonitorPluginEntry healthMonitor, nPluginConfiguration configurations, ObjectFactory objFactory)
	{
		// Copies the health monitor plugin configuration's entries into the model's entry list
		// through the shared helper.
		List configEntryList = healthMonitor.getPluginConfigEntry();
		createPlugin(configurations, objFactory, configEntryList);
	}

	/**
	 * @param iSet
	 * Instance of {@link RealmInterfaceSet} Class
	 * @throws nBaseAdminException
	 * This method will retrieve the Interface ACL from {@link RealmInterfaceSet} object and imports it to the Interface
	 * 
	 */
	private void importInterfaceViaList(RealmInterfaceSet iSet) throws nBaseAdminException
	{
		// Visits the NSP, NHP, NSPS and NHPS entries in that order; an entry whose name is not on
		// the node is passed over without a message.
		nInterfaceManager mgr = _node.getInterfaceManager();
		List nspList = iSet.getRealmNSPInterface();
		for (Object nspItem : nspList)
		{
			RealmNSPInterfaceEntry iface = (RealmNSPInterfaceEntry)nspItem;
			nInterfaceStatus status = mgr.findInterface(iface.getRealmInterface().getName());
			if(status != null)
			{
				// The cast assumes the found interface has the same kind as the model entry; a
				// name now held by another kind would throw ClassCastException, which load reports
				// once for the whole via-list step.
				nSocketInterface socks = (nSocketInterface)status.getInterface();
				importViaList(iface.getInterfacePermissionSet(), socks);
			}
		}
		List nhpList = iSet.getRealmNHPInterface();
		for (Object nhpItem : nhpList)
		{
			RealmNHPInterfaceEntry iface = (RealmNHPInterfaceEntry) nhpItem;
			nInterfaceStatus status = mgr.findInterface(iface.getRealmInterface().getName());
			if(status != null)
			{
				// HTTP interfaces are looked up and updated the same way as socket interfaces.
				nHTTPInterface http = (nHTTPInterface)status.getInterface();
				importViaList(iface.getInterfacePermissionSet(), http);
			}      
		}
		List nspsList = iSet.getRealmNSPSInterface();
		for (Object nspsItem : nspsList)
		{
			RealmNSPSInterfaceEntry iface = (RealmNSPSInterfaceEntry)nspsItem;
			nInterfaceStatus status = mgr.findInterface(iface.getRealmInterface().getName());
			if(status != null)
			{
				// SSL socket interfaces are looked up and updated the same way.
				nSSLInterface nsps = (nSSLInterface)status.getInterface();
				importViaList(iface.getInterfacePermissionSet(),nsps);
			}
		}
		List nhpsList = iSet.getRealmNHPSInterface();
		for (Object nhpsItem : nhpsList)
		{
			RealmNHPSInterfaceEntry iface = (RealmNHPSInterfaceEntry)nhpsItem;
			nInterfaceStatus status = mgr.findInterface(iface.getRealmInterface().getName());
			if(status != null)
			{
				// HTTPS interfaces are looked up and updated the same way.
				nHTTPSInterface nhps = (nHTTPSInterface)status.getInterface();
				importViaList(iface.getInterfacePermissionSet(),nhps);
			}
		}
	}

	/**
	 * @param interfacePerms
	 * Instance of {@link InterfacePermissionSet} Class
	 * @param iface
	 * Instance of {@link nInterface} Class
	 * @throws nBaseAdminException
	 * importing the Nirvana Interface Permissions from the Nirvana Deployer Model into the Nirvana Realm
	 */
	private void importViaList(InterfacePermissionSet interfacePerms, nInterface iface) throws nBaseAdminException{

		if (interfacePerms == null)
		{
			// overwriting all existing values in via list to have same permissions as Source
			// since there are no via list perms in source, we shall remove all permissions from target as well.
			nACL ifaceAcl = iface.getViaList();
			ifaceAcl.removeAll();
			iface.setViaList(ifaceAcl);
			return;
		}
		// When the model has a permission set, the interface's current ACL is emptied before
		// re-adding, so it ends up holding only the model's entries; with no ACL and no entries
		// nothing changes.
		nACL ifaceAcl = iface.getViaList();
		List entries = interfacePerms.getInterfaceACLEntry();
		if (ifaceAcl == null){
			if (entries.isEmpty()){
				return;
			}
			// A new ACL is created only when the interface has none and the model has entries to
			// add.
			ifaceAcl = nRealmNode.createACL();
		}else{
			ifaceAcl.removeAll();
		}
		for(Object obj:entries){
			// Only InterfaceACLEntry items are re-created; any other element type in the list,
			// such as the group entries written by createViaPermissions, is passed over.
			if( obj instanceof InterfaceACLEntry){
				InterfaceACLEntry entry = (InterfaceACLEntry)obj;
				try {
					// A duplicate or invalid entry is ignored on its own, so the remaining entries
					// are still added.
					nACLEntry newentry = createInterfaceACLEntry(entry);
					ifaceAcl.add(newentry);
					ifaceAcl.notifyObservers(newentry);
				} catch (nDuplicateACLEntryException e) {
				} catch (nAdminIllegalArgumentException e) {
				}							   	
				// Pushes the list to the interface after every handled entry rather than once at
				// the end.
				iface.setViaList(ifaceAcl);
			}
		}
	}

	/**
	 * @param entry
	 * Instance of {@link InterfaceACLEntry} Class
	 * @return entry
	 * Instance of {@link nInterfaceViaEntry} Class
	 * @throws nAdminIllegalArgumentException 
	 * This method returns Interface ACL Entry from {@link InterfaceACLEntry}
	 */
	private nACLEntry createInterfaceACLEntry(InterfaceACLEntry entry) throws nAdminIllegalArgumentException{
		// Builds a via entry from the model's name and host; the constructor may throw
		// nAdminIllegalArgumentException, which importViaList ignores.
		return new nInterfaceViaEntry(entry.getName(), entry.getHost());
	}

	/**
	 * @param iface
	 * 
	 * @param nsp
	 * 
	 * @param nsps
	 * 
	 * @param nhp
	 * 
	 * @param nhps
	 * 
	 * @return valid
	 * This method will validate the Interface Name and Check the Interface Name Prefixes to Exists 
	 */
	private boolean isInterfaceNameValid(String iface, int nsp, int nsps, int nhp, int nhps)
	{
		// A name with none of the four prefixes keeps this false and so triggers the
		// different-name warning in load.
		boolean valid = false;
		// nsps is tested before nsp, and nhps before nhp, because the longer prefix also starts
		// with the shorter one; otherwise nsps1 would be judged against the nsp count.
		if(iface.startsWith("nsps"))
		{
			// Valid only when the name equals the prefix followed by the current count of that
			// type. Example: nsps is 1 → only nsps1 passes, so an incoming nsps0 returns false.
			valid = (nsps == 0 )? iface.equals("nsps0") :iface.equals("nsps"+nsps);
		}
		else if(iface.startsWith("nsp"))
		{
			// Same rule for the nsp prefix: with nsp at 3, only nsp3 passes.
			valid = (nsp == 0)? iface.equals("nsp0") : iface.equals("nsp"+nsp); 
		}
		else if(iface.startsWith("nhps"))
		{
			// Same rule for the nhps prefix, using the NHPS count read at the start of load.
			valid = (nhps == 0) ? iface.equals("nhps0") : iface.equals("nhps"+nhps);
		}
		else if(iface.startsWith("nhp"))
		{
			// Same rule for the nhp prefix, using the NHP count read at the start of load.
			valid = (nhp == 0)? iface.equals("nhp0") : iface.equals("nhp"+nhp);
		}

		return valid;
	}
	/** Raises a warning when a plugin configuration that cannot be loaded is a deprecated plugin
	 *  
	 * @param listener
	 * @param plugin
	 */
	private void checkIfDeprecatedPlugin(NumMessageListener listener, RealmInterfacePluginEntry plugin)
	{
		// Only names that NumDeployerUtils.isDeprecatedPlugin recognises produce a warning; any
		// other unsupported plugin is left out without a message.
		String pluginName = plugin.getName();
		if(pluginName != null && NumDeployerUtils.isDeprecatedPlugin(pluginName))
		{
			// The warning names the mount point and the plugin name, and is tagged with the shared
			// composite field.
			String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CANNOT_FIND_PLUGIN_SUPPORT, new String[] {plugin.getMountPoint(),pluginName});
			listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.WARNING, msg, _compositeName, pluginName, NumAssetType.INTERFACE, null));
		}

	}
}
