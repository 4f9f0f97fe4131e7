/*
 * Exercises delivery, activation and simulation of ACDL assets against live realms, then inspects
 * each realm directly to see what changed. The deliver helper sends an ACDL and its export under
 * deployment ID d, using an in-memory persistence manager; activateDeployment then deploys, or
 * simulates when its flag is true. `NumDeployer` is driven directly with file paths. Reports are
 * filtered by message type and stripped of their code prefix by texts, so assertions compare plain
 * sentences. Each test uses its own realm URL, so absence checks do not see assets created by
 * another test.
 */
package com.zallador.num.deployer;

import static com.zallador.num.deployer.NumDeployerToolsTest.asset;
import static com.zallador.num.deployer.NumDeployerToolsTest.dep;
import static org.junit.Assert.*;

import com.pcbsys.nirvana.client.nChannelAttributes;
import com.pcbsys.nirvana.client.nDataGroup;
import com.pcbsys.nirvana.nAdminAPI.nInterface;
import com.pcbsys.nirvana.nAdminAPI.nJoinDetails;
import com.pcbsys.nirvana.nAdminAPI.nLeafNode;
import com.pcbsys.nirvana.nAdminAPI.nRealmNode;
import com.pcbsys.nirvana.nSpace.NirvanaContext;
import com.webmethods.deployer.common.acdl.AcdlReportMessage;
import com.webmethods.deployer.common.acdl.AcdlReportMessage.MessageType;
import com.zallador.deployer.common.persistence.DeliveredArtifact;
import com.zallador.deployer.common.persistence.MemoryPersistenceManager;
import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.impl.NumDeployer;
import com.zallador.num.deployer.impl.NumXmlToAcdlCreation;
import com.zallador.num.deployer.trans.impl.NumDeploymentManager;
import com.zallador.num.deployer.utils.NUMTarget;
import com.zallador.num.deployer.utils.NumDeployerUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javax.naming.Context;
import javax.naming.Referenceable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NumDeploymentManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Delivered and activated, the sample (one asset of each type) is on the realm with its attributes; a second run reports what exists. */
	@Test
	public void deployCreatesEveryAssetType() throws Exception {
		String url = "nsp://localhost:9601";
		// The first empty value element in the generated ACDL gets a Base64 value marked {ENC};
		// the reflective read of the keystore password further down shows the deployer decodes it
		// before applying it.
		String acdl = acdl().replaceFirst("<value/>", "<value>{ENC}" + Base64.getEncoder().encodeToString("secret".getBytes()) + "</value>");
		NumDeploymentManager mgr = deliver(url, acdl);
		assertEquals("10.15.0.0", mgr.ping());
		// The false flag means a real deployment rather than a simulation, and it must produce no
		// error messages.
		assertEquals(Collections.emptyList(), texts(MessageType.ERROR, mgr.activateDeployment("d", false)));

		nRealmNode node = node(url);
		// The queue is found by the same path lookup as the channel, and it is told apart later by
		// isChannel returning false.
		nLeafNode orders = (nLeafNode) node.findNode("/orders"), jobs = (nLeafNode) node.findNode("/jobs");
		assertEquals(1000, orders.getAttributes().getMaxEvents());
		assertTrue(orders.getAttributes().getProperties().canSyncOnEachWrite());
		assertEquals("orderId", orders.getAttributes().getPublishKeys()[0].getName());
		assertTrue(orders.getACLs().find("bob@*").canList());
		assertNotNull(orders.getACLs().find("ops"));
		assertEquals("/audit", orders.getOutboundJoins().nextElement().getRemoteNode().getAbsolutePath());
		assertFalse(jobs.isChannel());
		assertEquals(500, jobs.getAttributes().getMaxEvents());
		// The session returns data groups as an array, so the group is picked out by name.
		nDataGroup prices = List.of(node.getSession().getDataGroups()).stream().filter(g -> g.getName().equals("prices")).findFirst().get();
		assertEquals("bob@*", prices.getPublishers().next());
		assertEquals("fx", prices.getGroups().next().getName());
		assertEquals(500, prices.getConflationAttributes().getInterval());
		nInterface nsps = node.getInterfaceManager().findInterface("nsps0").getInterface();
		assertEquals(9443, nsps.getPort());
		assertEquals("server.jks", nsps.getKeyStore());
		// The interface exposes no getter for the password, so the private field is read by
		// reflection.
		Field password = nInterface.class.getDeclaredField("keyStorePassword");
		password.setAccessible(true);
		assertEquals("secret", password.get(nsps));
		assertNotNull(node.getACLs().find("ops"));
		assertEquals("1048576", node.findConfigGroup("Global Values").find("MaxBufferSize").getValue());
		assertEquals("nightly", node.getSchedulerManager().getNodes().nextElement().getName());
		assertEquals("bob@*", node.getSecurityGroupManager().getGroup("ops").getMembers().iterator().next().getName());
		// The site comes from the sample's cluster, which sample() points at this realm's URL.
		assertEquals("site1", node.getCluster().getSites().next().getName());
		Context jndi = new NirvanaContext(new Hashtable<>(), url);
		// Each row gives the binding name, the reference address type to read, and the content
		// expected there.
		for (String[] b : new String[][] { { "OrdersTopic", "Topic", "orders" }, { "JobsQueue", "Queue", "jobs" },
				{ "SampleCF", "JMS_my-channels_AutoAckCount", "50" }, { "SampleTCF", "JMS_my-channels_SyncWritesToDisc", "true" },
				{ "SampleQCF", "JMS_my-channels_WindowSize", "100" }, { "SampleXACF", "JMS_my-channels_RetryCommit", "true" } }) {
			assertEquals(b[2], ((Referenceable) jndi.lookup(b[0])).getReference().get(b[1]).getContent());
		}

		// A second activation with the same ID must not fail; instead it reports the assets that
		// already exist.
		List<AcdlReportMessage> again = mgr.activateDeployment("d", false);
		assertEquals(Collections.emptyList(), texts(MessageType.ERROR, again));
		assertTrue(texts(MessageType.MESSAGE, again).contains("The channel /orders already exists on the realm localhost:9601. Some of its properties will be modified"));
		assertTrue(texts(MessageType.MESSAGE, again).contains("The JNDI topic OrdersTopic already exists on realm localhost:9601."));
	}

	/** NumDeployer deploys only what the ACDL names. */
	@Test
	public void deployerDeploysOnlyTheAssetsTheAcdlNames() throws Exception {
		String url = "nsp://localhost:9602";
		File acdl = tmp.newFile("part.acdl");
		Files.writeString(acdl.toPath(), composite(asset("Channel:/audit", "Channel") + asset("JNDIQueue:JobsQueue", "JNDIQueue")));
		// The arguments are the export path, the ACDL path and the realm URL; the ACDL names two
		// of the sample's many assets.
		List<AcdlReportMessage> report = new NumDeployer(sample(url).toString(), acdl.toString(), url).deploy();
		// The success messages follow the order of the assets in the ACDL.
		assertEquals(List.of("The Channel /audit has been created succeessfully.", "The JNDIQueue JobsQueue has been created succeessfully."),
				texts(MessageType.SUCCESS, report));
		nRealmNode node = node(url);
		// Assets that are in the export but not in the ACDL, whether channels, groups or data
		// groups, must stay absent.
		assertNull(node.findNode("/orders"));
		assertNull(node.getSecurityGroupManager().getGroup("ops"));
		assertEquals(0, node.getSession().getDataGroups().length);
	}

	/** Simulating the sample reports its joins, realm ACLs and security groups and leaves the realm as it was. */
	@Test
	public void simulateReportsDependenciesAndChangesNothing() throws Exception {
		String url = "nsp://localhost:9603";
		// A true flag simulates; only joins, realm ACLs and security groups produce messages here,
		// so the two lists below are the whole result.
		List<AcdlReportMessage> report = deliver(url, acdl()).activateDeployment("d", true);
		assertEquals(List.of("Simulation of ChannelJoin:orders~audit asset deployment was successful.",
				"Simulation of RealmAcl:bob@* asset deployment was successful.", "Simulation of RealmAcl:ops asset deployment was successful."),
				texts(MessageType.SUCCESS, report));
		assertEquals(List.of("Simulation of asset RealmSecurityGroup:ops failed due to missing dependency RealmSecurityGroup:admins."),
				texts(MessageType.ERROR, report));
		// After the simulation the realm still has neither the channel nor any security group.
		nRealmNode node = node(url);
		assertNull(node.findNode("/orders"));
		assertTrue(node.getSecurityGroupManager().getGroups().isEmpty());
	}

	/** A dependency that the ACDL lacks is met when it is on the realm, and an error when it is not. */
	@Test
	public void simulateLooksForMissingDependenciesOnTheRealm() throws Exception {
		String url = "nsp://localhost:9604";
		// The realm already holds /a, /b and group g, none of which the ACDL below defines.
		nRealmNode node = nodeWithChannelsAB(url);
		node.getSecurityGroupManager().registerSecurityGroup("g");
		String acdl = composite(asset("ChannelJoin:a~b", "ChannelJoin", dep("Channel:/a") + dep("Channel:/b"))
				+ asset("ChannelJoin:a~c", "ChannelJoin", dep("Channel:/a") + dep("Channel:/c"))
				+ asset("RealmAcl:g", "RealmAcl", dep("RealmSecurityGroup:g")) + asset("RealmAcl:h", "RealmAcl", dep("RealmSecurityGroup:h"))
				+ asset("RealmSecurityGroup:s", "RealmSecurityGroup", dep("RealmSecurityGroup:g") + dep("RealmSecurityGroup:x")));
		List<AcdlReportMessage> report = deliver(url, acdl).activateDeployment("d", true);
		// The template takes the dependency, the asset and the dependency again.
		String onRealm = "Asset simulation was successful. The %s dependency for the %s asset does not exist in the ACDL. %s dependency is present in the target runtime.";
		// Join messages name the asset without its type prefix (a~b), while ACL and group messages
		// keep it.
		assertEquals(List.of(String.format(onRealm, "/a", "a~b", "/a"), String.format(onRealm, "/b", "a~b", "/b"),
				String.format(onRealm, "RealmSecurityGroup:g", "RealmAcl:g", "RealmSecurityGroup:g"),
				String.format(onRealm, "RealmSecurityGroup:g", "RealmSecurityGroup:s", "RealmSecurityGroup:g")), texts(MessageType.SUCCESS, report));
		// For a~c only the missing /c is reported, and the present /a gives no success message;
		// group s still gets a success line for g alongside its failure on x.
		assertEquals(List.of("Simulation of asset ChannelJoin:a~c failed due to missing dependency /c.",
				"Simulation of asset RealmAcl:h failed due to missing dependency RealmSecurityGroup:h.",
				"Simulation of asset RealmSecurityGroup:s failed due to missing dependency RealmSecurityGroup:x."), texts(MessageType.ERROR, report));
	}

	/** An existing join is made again of its own kind; a data group that cannot be made and a deprecated configuration group are reported. */
	@Test
	public void deployReportsWhatItCannotCreate() throws Exception {
		String url = "nsp://localhost:9606";
		nRealmNode node = nodeWithChannelsAB(url);
		((nLeafNode) node.findNode("/a")).archiveJoin((nLeafNode) node.findNode("/b"), null);
		// The entry names a nested group c that is defined nowhere, and it is listed twice in the
		// export.
		String group = "<dataGroupEntry><dataGroupAttributesEntry name=\"p\"/><nestedGroupEntry name=\"c\"/></dataGroupEntry>";
		Path xml = tmp.getRoot().toPath().resolve("r.xml"), acdl = tmp.getRoot().toPath().resolve("r.acdl");
		Files.writeString(xml, "<nirvanaRealm name=\"r\"><channelSet><channelEntry><channelAttributesEntry name=\"/a\"/><channelJoinSet>"
				+ "<channelJoinEntry from=\"/a\" to=\"/b\" archival=\"true\"/></channelJoinSet></channelEntry></channelSet><dataGroupSet>" + group + group
				+ "</dataGroupSet><realmConfiguration><configGroup name=\"RMI Config\"/></realmConfiguration></nirvanaRealm>");
		Files.writeString(acdl, composite(asset("ChannelJoin:a~b", "ChannelJoin") + asset("DataGroup:p", "DataGroup") + asset("RealmConfiguration:r", "RealmConfiguration")));
		List<String> report = new NumDeployer(xml.toString(), acdl.toString(), url).deploy().stream().map(AcdlReportMessage::getMessage).toList();
		// After deployment the outbound join from /a must still be archival.
		assertTrue(((nJoinDetails) ((nLeafNode) node.findNode("/a")).getOutboundJoins().nextElement()).isArchival());
		// Only the code's tail and the message fragment are matched, so the exact prefix and
		// wording around them do not matter.
		assertTrue(report.toString(), report.stream().anyMatch(m -> m.contains("1038] ") && m.contains("nested groups for data group p.")));
		assertTrue(report.toString(), report.contains("[NAC.10.1112] Universal Messaging Solution Deployment: Configuration group RMI Config is deprecated on target server"));
	}

	@Test
	public void refusals() throws Exception {
		// This manager already holds deployment d, so the refusals below come from bad arguments,
		// not from missing data.
		NumDeploymentManager mgr = deliver("nsp://localhost:9605", acdl());
		// An empty configuration map has no realmurl entry, which gives code 1031 before any
		// deployment lookup.
		assertRefused("[NAC.10.1031] Universal Messaging Solution Deployment: Realm url is required.",
				() -> new NumDeploymentManager(Map.of()).activateDeployment("d", false));
		assertRefused("[NAC.10.1010] Universal Messaging Solution Deployment: The deployment ID for delivered artifact is null or empty",
				() -> mgr.activateDeployment("", true));
		// A blank ID is refused on delivery too; the lambda returns null because Callable needs a
		// value.
		assertRefused("[NAC.10.1010]", () -> {
			mgr.deliverArtifact(" ", List.of());
			return null;
		});
		// A well-formed ID that was never delivered gives code 1032.
		assertRefused("[NAC.10.1032] Universal Messaging Solution Deployment: No assets were found with the deployment ID other.",
				() -> mgr.activateDeployment("other", false));
		// No persistence manager is set on this instance, so both activation and delivery give
		// code 1007.
		NumDeploymentManager noPersistence = new NumDeploymentManager(Map.of("realmurl", "nsp://localhost:9605"));
		assertRefused("[NAC.10.1007] Universal Messaging Solution Deployment: Persistence Manager is not set.",
				() -> noPersistence.activateDeployment("d", false));
		assertRefused("[NAC.10.1007]", () -> {
			noPersistence.deliverArtifact("d", List.of(artifact(acdl(), "nsp://localhost:9605")));
			return null;
		});
	}

	private static nRealmNode node(String url) throws NumDeployerRuntimeException {
		// The realm is reached through the same target map key, realmurl, that the manager is
		// configured with.
		return NumDeployerUtils.getConnection(new NUMTarget(Map.of("realmurl", url)));
	}

	private static nRealmNode nodeWithChannelsAB(String url) throws Exception {
		nRealmNode node = node(url);
		// Only names are set on the channel attributes, and each channel gets a fresh ACL.
		for (String channel : new String[] { "/a", "/b" }) {
			nChannelAttributes attributes = new nChannelAttributes();
			attributes.setName(channel);
			node.createChannel(attributes, 0, nLeafNode.createACL());
		}
		return node;
	}

	/**
	 * Matching with contains lets callers pass either a whole message or just its code.
	 */
	private static void assertRefused(String message, Callable<?> call) throws Exception {
		try {
			call.call();
			// fail throws AssertionError, which the catch below does not take, so an accepted call
			// ends the test.
			fail(message);
		} catch (NumDeployerRuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}

	private NumDeploymentManager deliver(String url, String acdl) throws Exception {
		NumDeploymentManager mgr = new NumDeploymentManager(Map.of("realmurl", url));
		// A fresh in-memory store on each call means deployment d exists only in the manager
		// returned here.
		mgr.setPersistenceManager(new MemoryPersistenceManager());
		mgr.deliverArtifact("d", List.of(artifact(acdl, url)));
		return mgr;
	}

	private DeliveredArtifact artifact(String acdl, String url) throws Exception {
		// The third argument is an empty Properties object.
		return new DeliveredArtifact(new ByteArrayInputStream(acdl.getBytes(StandardCharsets.UTF_8)), Files.newInputStream(sample(url)), new Properties());
	}

	/** The sample realm export, its cluster made of the target realm. */
	private Path sample(String url) throws Exception {
		// The file is overwritten on each call, so it always carries the URL of the latest call.
		Path sample = tmp.getRoot().toPath().resolve("sample.xml");
		// Replacing the cluster address points the sample's cluster at the realm under test.
		Files.writeString(sample, Files.readString(Path.of("src/test/resources/UniversalMessaging/sample-realm.xml")).replace("nsp://localhost:9000", url));
		return sample;
	}

	/** The sample's ACDL as the build writes it. */
	private String acdl() throws Exception {
		// The ACDL is built from the unmodified sample, so it is the same whatever realm URL a
		// test uses.
		Path acdl = tmp.getRoot().toPath().resolve("sample.acdl");
		new NumXmlToAcdlCreation("src/test/resources/UniversalMessaging/sample-realm.xml", acdl.toString()).createNirvanaACDL();
		return Files.readString(acdl);
	}

	/**
	 * For example, "[NAC.10.1032] Universal Messaging Solution Deployment: No assets..." becomes
	 * "No assets..."; a message without the label keeps its digits and bracket.
	 */
	private static List<String> texts(MessageType type, List<AcdlReportMessage> report) {
		return report.stream().filter(m -> m.getMessageType() == type)
				.map(m -> m.getMessage().replace("[NAC.10.", "").replaceFirst("^\\d+\\] Universal Messaging Solution Deployment: ", ""))
				.collect(Collectors.toList());
	}

	/**
	 * Same wrapper as the reader helper in the other test: a composite named c.
	 */
	private static String composite(String assets) {
		return "<composite name=\"c\" type=\"UniversalMessaging\">" + assets + "</composite>";
	}
}
