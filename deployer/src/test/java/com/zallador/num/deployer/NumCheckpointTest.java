/*
 * Integration tests of checkpointing, rollback and deletion against running realms reached over
 * local URLs, with each test on its own port. Where needed, a test builds an ACDL from the sample
 * export in a temporary folder and deploys it with NumDeployer. It then changes the realm directly
 * through the admin API and drives NumDeploymentManager, checking both the realm state and what
 * was stored. Every manager made by manager() shares the same in-memory persistence manager, so
 * checkpoints written by one manager are seen by any other in the same test.
 */
package com.zallador.num.deployer;

import static org.junit.Assert.*;

import com.pcbsys.nirvana.client.nChannelAttributes;
import com.pcbsys.nirvana.client.nSessionAttributes;
import com.pcbsys.nirvana.client.nSubject;
import com.pcbsys.nirvana.nAdminAPI.nACL;
import com.pcbsys.nirvana.nAdminAPI.nClusterMemberConfiguration;
import com.pcbsys.nirvana.nAdminAPI.nClusterNode;
import com.pcbsys.nirvana.nAdminAPI.nChannelACLEntry;
import com.pcbsys.nirvana.nAdminAPI.nConfigGroup;
import com.pcbsys.nirvana.nAdminAPI.nHTTPSInterface;
import com.pcbsys.nirvana.nAdminAPI.nLeafNode;
import com.pcbsys.nirvana.nAdminAPI.nRealmNode;
import com.pcbsys.nirvana.nAdminAPI.nSecurityGroupManager;
import com.pcbsys.nirvana.nSpace.NirvanaContext;
import com.webmethods.deployer.common.acdl.AcdlAsset;
import com.webmethods.deployer.common.acdl.AcdlManager;
import com.webmethods.deployer.common.acdl.AcdlReportMessage;
import com.zallador.deployer.common.persistence.CheckpointedArtifact;
import com.zallador.deployer.common.persistence.DeliveredArtifact;
import com.zallador.deployer.common.persistence.MemoryPersistenceManager;
import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.impl.NumDeployer;
import com.zallador.num.deployer.impl.NumXmlToAcdlCreation;
import com.zallador.num.deployer.trans.impl.NumArtifact;
import com.zallador.num.deployer.trans.impl.NumAsset;
import com.zallador.num.deployer.trans.impl.NumDeploymentManager;
import com.zallador.num.deployer.utils.NumAssetType;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.naming.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NumCheckpointTest {
	/**
	 * The sample export that the ACDL-based tests deploy. The asset names the tests select and the
	 * ports and settings they assert after rollback are expected to come from it.
	 */
	private static final String XML = "src/test/resources/UniversalMessaging/sample-realm.xml";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit creates a new instance for each test, so each test starts with an empty store.
	 */
	private final MemoryPersistenceManager pm = new MemoryPersistenceManager();

	/** Checkpoint of the sample's assets on a realm holding /orders, ops and a config value of its own, deploy, roll back. */
	@Test
	public void rollbackBringsTheRealmBackToTheCheckpoint() throws Exception {
		String url = "nsp://localhost:9310", acdl = tmp.getRoot() + "/sample.acdl";
		new NumXmlToAcdlCreation(XML, acdl).createNirvanaACDL();
		nRealmNode node = realm(url);
		// This state exists before the checkpoint and is what the rollback must restore: a channel
		// type of 2, max events of 5 and a single ACL entry, one group with one member, and one
		// global config value.
		nChannelAttributes ca = new nChannelAttributes();
		ca.setName("/orders");
		ca.setType(2);
		ca.setMaxEvents(5);
		nACL acl = nLeafNode.createACL();
		acl.add(new nChannelACLEntry("alice", "*"));
		node.createChannel(ca, 0, acl);
		nSecurityGroupManager groups = node.getSecurityGroupManager();
		groups.registerSecurityGroup("ops");
		groups.registerGroupMember(groups.getGroup("ops"), new nSubject("carol@*"));
		nConfigGroup global = node.getConfigGroup("Global Values");
		global.find("MaxBufferSize").setValue("2048");
		node.commitConfig(global);

		List<NumAsset> assets = new ArrayList<>();
		for (AcdlAsset a : new AcdlManager().loadFromInputStream(new FileInputStream(acdl)).getAssets()) {
			assets.add(new NumAsset(a.getName(), NumAssetType.getAssetType(a.getImplementation().getType())));
		}
		NumDeploymentManager dm = manager(url);
		// The checkpoint covers every asset of the ACDL. Each asset must get exactly one report
		// message carrying the expected code.
		List<AcdlReportMessage> msgs = dm.createCheckpoint("cp", List.of(artifact(assets)));
		assertEquals(assets.size(), msgs.size());
		for (AcdlReportMessage m : msgs) {
			assertTrue(m.toString(), m.getMessage().contains("[NAC.10.1117]"));
		}
		TreeSet<String> saved = new TreeSet<>();
		for (CheckpointedArtifact c : pm.retrieveCheckpointedArtifacts("cp")) {
			// Assets absent from the realm are still recorded but marked missing. Only the three
			// types that existed beforehand are saved with content, while 831 shows that each
			// asset has one entry.
			if (!c.isMissingArtifact()) {
				saved.add(c.getArtifactType());
			}
		}
		assertEquals(new TreeSet<>(Arrays.asList("Channel", "RealmConfiguration", "RealmSecurityGroup")), saved);
		assertEquals(assets.size(), pm.retrieveCheckpointedArtifacts("cp").size());

		new NumDeployer(XML, acdl, url).deploy();
		// Two ACL entries show that the deploy really changed the channel, so the checks after
		// rollback are meaningful.
		assertEquals(2, ((nLeafNode) node.findNode("/orders")).getACLs().size());

		for (AcdlReportMessage m : dm.activateCheckpoint("cp")) {
			assertNotEquals(m.toString(), AcdlReportMessage.MessageType.ERROR, m.getMessageType());
		}
		List<String> existing = new ArrayList<>();
		List<NumAsset> verifiable = new ArrayList<>(assets);
		// Only types with a folder name can be verified by name, so the others are filtered out
		// first.
		verifiable.removeIf(a -> !NumAssetType.getVerifiableAssetTypes().contains(a.getType()));
		for (NumAsset a : dm.verifyAssets(verifiable)) {
			if (a.exists()) {
				existing.add(a.getId());
			}
		}
		// After rollback, only the two assets that existed at checkpoint time remain. Assets
		// recorded as missing and later created by the deploy are gone, and the order of the two
		// is asserted too.
		assertEquals(Arrays.asList("RealmSecurityGroup:ops", "Channel:/orders"), existing);
		nLeafNode orders = (nLeafNode) node.findNode("/orders");
		assertEquals(2, orders.getAttributes().getType());
		assertEquals(5, orders.getAttributes().getMaxEvents());
		assertEquals("alice", ((nChannelACLEntry) Collections.list(orders.getACLs().getEntries()).get(0)).getName());
		assertEquals(1, orders.getACLs().size());
		assertEquals(List.of("carol@*"), groups.getGroup("ops").getMembers().stream().map(nSubject::getName).toList());
		assertEquals("2048", node.getConfigGroup("Global Values").find("MaxBufferSize").getValue());
		// The deploy's data groups and schedules were missing at checkpoint time, so the rollback
		// leaves none.
		assertEquals(0, node.getSession().getDataGroups().length);
		assertFalse(node.getSchedulerManager().getNodes().hasMoreElements());
	}

	/** SSL interfaces saved by a checkpoint and deleted since are created again (the rollback has no ACDL properties), an HTTPS one with its WebSocket and Comet settings. */
	@Test
	public void rollbackRecreatesADeletedSslInterface() throws Exception {
		String url = "nsp://localhost:9311", acdl = tmp.getRoot() + "/sample.acdl";
		new NumXmlToAcdlCreation(XML, acdl).createNirvanaACDL();
		new NumDeployer(XML, acdl, url).deploy();
		// This HTTPS interface is added outside the deploy and is expected to appear as nhps0, one
		// of the two names the checkpoint selects.
		nHTTPSInterface https = new nHTTPSInterface("0.0.0.0", 9444, true);
		https.enabledWebSockets(true);
		https.setNativeCometAllowed(true);
		https.setKeyStore("server.jks");
		https.setTrustStore("trust.jks");
		realm(url).getInterfaceManager().addInterface(https);
		NumDeploymentManager dm = manager(url);
		List<NumAsset> ssl = List.of(new NumAsset("Interface:nsps0", NumAssetType.INTERFACE), new NumAsset("Interface:nhps0", NumAssetType.INTERFACE));
		dm.createCheckpoint("cp", List.of(artifact(ssl)));
		dm.deleteAssets(ssl);
		// Both null checks prove the deletion happened, so the asserts after activateCheckpoint
		// can only pass if the rollback recreated the interfaces.
		assertNull(realm(url).getInterfaceManager().findInterface("nsps0"));
		assertNull(realm(url).getInterfaceManager().findInterface("nhps0"));
		dm.activateCheckpoint("cp");
		assertEquals(9443, realm(url).getInterfaceManager().findInterface("nsps0").getInterface().getPort());
		https = (nHTTPSInterface) realm(url).getInterfaceManager().findInterface("nhps0").getInterface();
		assertTrue(https.isWebSocketEnabled());
		assertTrue(https.isNativeCometAllowed());
	}

	/** Of a realm holding more, a checkpoint saves only the selected JNDI entries, each schedule under its name and a channel's joins once. */
	@Test
	public void checkpointSavesOnlyTheSelectedAssets() throws Exception {
		String url = "nsp://localhost:9313", acdl = tmp.getRoot() + "/sample.acdl";
		new NumXmlToAcdlCreation(XML, acdl).createNirvanaACDL();
		new NumDeployer(XML, acdl, url).deploy();
		nRealmNode node = realm(url);
		Context jndi = new NirvanaContext(new Hashtable<>(), url);
		List<NumAsset> selected = new ArrayList<>();
		for (String[] entry : new String[][] { { "OrdersTopic", "JNDITopic" }, { "JobsQueue", "JNDIQueue" }, { "SampleCF", "ConnectionFactory" },
				{ "SampleTCF", "TopicConnectionFactory" }, { "SampleQCF", "QueueConnectionFactory" }, { "SampleXACF", "XAConnectionFactory" } }) {
			// Each selected JNDI entry gets a second binding under an "Other" prefix. The realm
			// then holds more entries than were selected, and 912 shows the extra bindings are not
			// saved.
			jndi.bind("Other" + entry[0], jndi.lookup(entry[0]));
			selected.add(new NumAsset(entry[1] + ":" + entry[0], NumAssetType.getAssetType(entry[1])));
		}
		// A schedule created directly on the realm and selected by name alongside the deployed
		// one.
		node.getSchedulerManager().add("scheduler weekly {\n}\n", "bob@*", false);
		nChannelAttributes ca = new nChannelAttributes();
		ca.setName("/audit2");
		node.createChannel(ca, 0, nLeafNode.createACL());
		((nLeafNode) node.findNode("/orders")).join((nLeafNode) node.findNode("/audit2"), true, 1, null, false);
		selected.addAll(List.of(new NumAsset("Schedule:nightly", NumAssetType.SCHEDULE), new NumAsset("Schedule:weekly", NumAssetType.SCHEDULE),
				new NumAsset("ChannelJoin:orders~audit", NumAssetType.CHANNELJOIN), new NumAsset("ChannelJoin:orders~audit2", NumAssetType.CHANNELJOIN)));
		manager(url).createCheckpoint("cp", List.of(artifact(selected)));
		List<String> saved = new ArrayList<>();
		for (CheckpointedArtifact c : pm.retrieveCheckpointedArtifacts("cp")) {
			assertFalse(c.getArtifactId(), c.isMissingArtifact());
			saved.add(c.getArtifactType() + ":" + c.getArtifactId());
		}
		Collections.sort(saved);
		// The two selected joins collapse into the single artifact "ChannelJoin:/orders", while
		// each schedule is saved under its own name.
		assertEquals(List.of("ChannelJoin:/orders", "ConnectionFactory:SampleCF", "JNDIQueue:JobsQueue", "JNDITopic:OrdersTopic",
				"QueueConnectionFactory:SampleQCF", "Schedule:nightly", "Schedule:weekly", "TopicConnectionFactory:SampleTCF", "XAConnectionFactory:SampleXACF"), saved);
	}

	/** A cluster saved by a checkpoint comes back with each member's master setting and each site's prime flag. */
	@Test
	public void rollbackRestoresTheCluster() throws Exception {
		String url = "nsp://localhost:9314", other = "nsp://localhost:9315";
		// Two members, of which only the first may be master. The site is created with prime set
		// to false, so the rollback must preserve a non-default flag.
		nClusterNode cluster = nClusterNode.create("c1", new nClusterMemberConfiguration[] {
				new nClusterMemberConfiguration(new nSessionAttributes(url), true), new nClusterMemberConfiguration(new nSessionAttributes(other), false) });
		cluster.createSite("s1", realm(url).getName()).setPrime(false);
		NumDeploymentManager dm = manager(url);
		dm.createCheckpoint("cp", List.of(artifact(List.of(new NumAsset("Cluster:c1", NumAssetType.CLUSTER)))));
		dm.activateCheckpoint("cp");
		nClusterNode restored = realm(url).getCluster();
		// The restored cluster is a newly fetched object, so the following asserts check what the
		// rollback rebuilt, not the original reference.
		assertNotSame(cluster, restored);
		assertTrue(restored.canBeMaster(realm(url)));
		assertFalse(restored.canBeMaster(realm(other)));
		assertFalse(restored.getSites().next().isPrime());
	}

	/** deleteCheckpoint and deleteDeliveredArtifact drop one id or ALL; empty and unknown ids are refused. */
	@Test
	public void deletesAndRefusals() throws Exception {
		NumDeploymentManager dm = manager("nsp://localhost:9312");
		List<NumArtifact> orders = List.of(artifact(List.of(new NumAsset("Channel:/orders", NumAssetType.CHANNEL))));
		for (String id : new String[] { "a", "b" }) {
			dm.createCheckpoint(id, orders);
			// Each id gets one checkpoint and one delivered artifact built from one-byte streams,
			// so deleting "a" can be checked against "b" still being present.
			dm.deliverArtifact(id, List.of(new DeliveredArtifact(new ByteArrayInputStream(new byte[1]), new ByteArrayInputStream(new byte[1]), null)));
		}
		dm.deleteCheckpoint("a");
		dm.deleteDeliveredArtifact("a");
		assertTrue(pm.retrieveCheckpointedArtifacts("a").isEmpty());
		assertTrue(pm.retrieveDeliveredArtifacts("a").isEmpty());
		assertEquals(1, pm.retrieveCheckpointedArtifacts("b").size());
		assertEquals(1, pm.retrieveDeliveredArtifacts("b").size());
		// Once its checkpoint is deleted, id "a" can no longer be activated.
		refused("1058] Universal Messaging Solution Deployment: No assets were found for the checkpoint ID a.", () -> dm.activateCheckpoint("a"));
		// "ALL" clears every remaining id, shown by "b" becoming empty.
		dm.deleteCheckpoint("ALL");
		dm.deleteDeliveredArtifact("ALL");
		assertTrue(pm.retrieveCheckpointedArtifacts("b").isEmpty());
		assertTrue(pm.retrieveDeliveredArtifacts("b").isEmpty());

		// Blank, empty and null ids are refused, and an empty artifact list fails with its own
		// code.
		refused("1009]", () -> dm.createCheckpoint(" ", orders));
		refused("1057]", () -> dm.createCheckpoint("c", List.of()));
		refused("1009]", () -> dm.activateCheckpoint(""));
		refused("1009]", () -> dm.deleteCheckpoint(null));
		refused("1010]", () -> dm.deleteDeliveredArtifact(""));
	}

	private interface Call {
		void run() throws Exception;
	}

	/**
	 * Passes only if the call throws NumDeployerRuntimeException with the given code after the
	 * "[NAC.10." prefix. A call that returns normally hits fail, whose AssertionError is not
	 * caught here.
	 */
	private static void refused(String code, Call call) throws Exception {
		try {
			call.run();
			fail(code);
		} catch (NumDeployerRuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("[NAC.10." + code));
		}
	}

	private NumDeploymentManager manager(String url) {
		// Only the realm URL is supplied, and every manager is wired to the test's shared store.
		NumDeploymentManager dm = new NumDeploymentManager(Map.of("realmurl", url));
		dm.setPersistenceManager(pm);
		return dm;
	}

	private static NumArtifact artifact(List<NumAsset> assets) {
		NumArtifact artifact = new NumArtifact();
		artifact.setCompositeName("sample");
		artifact.setAssetList(assets);
		return artifact;
	}

	private static nRealmNode realm(String url) throws Exception {
		// Opens a new realm node on each call rather than reusing one.
		return new nRealmNode(new nSessionAttributes(url), null, null);
	}
}
