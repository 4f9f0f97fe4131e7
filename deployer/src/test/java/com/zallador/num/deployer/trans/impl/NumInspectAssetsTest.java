/*
 * Checks the deployment manager's listing, verification, reference lookup and deletion against
 * live realms. The sample realm export is deployed to each realm URL the first time a test asks
 * for it. Each test builds assets from "Type:name" ids, calls the manager, and compares the
 * returned ids, existence flags or report codes with fixed lists. The read-only tests share port
 * 9171, while each deleting test uses its own port, so removed assets never disturb another test's
 * expectations.
 */
package com.zallador.num.deployer.trans.impl;

import static org.junit.Assert.*;

import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.impl.NumDeployer;
import com.zallador.num.deployer.impl.NumXmlToAcdlCreation;
import com.zallador.num.deployer.utils.NumAssetType;
import com.webmethods.deployer.common.acdl.AcdlReportMessage;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.junit.Test;

/** listAssets, verifyAssets, getAssetReferences and deleteAssets on realms where the sample composite was deployed. */
public class NumInspectAssetsTest {
	/**
	 * Holds the realm URLs already deployed to in this JVM. Because add returns false for a URL
	 * already present, the sample is deployed at most once per URL.
	 */
	private static final Set<String> DEPLOYED = new HashSet<>();

	/**
	 * Synchronized so that a second caller for the same URL waits until the first caller's deploy
	 * has finished, instead of getting a manager for a half-deployed realm.
	 */
	private static synchronized NumDeploymentManager deployed(String url) throws Exception {
		if (DEPLOYED.add(url)) {
			String xml = "src/test/resources/UniversalMessaging/sample-realm.xml";
			// The ACDL is generated from the export XML into a fresh temp file, and the deployer
			// is then given both files.
			String acdl = Files.createTempFile("sample", ".acdl").toString();
			new NumXmlToAcdlCreation(xml, acdl).createNirvanaACDL();
			new NumDeployer(xml, acdl, url).deploy();
		}
		// A new manager is built on every call; only the realm's deployed state is shared between
		// tests.
		return new NumDeploymentManager(Map.of("realmurl", url));
	}

	private static NumAsset asset(String id) throws NumDeployerRuntimeException {
		// The type comes from the text before the first colon, so "ChannelJoin:orders~audit" gives
		// "ChannelJoin", while the whole string, prefix included, stays the asset id. An id
		// without a colon makes indexOf return -1, and substring then throws.
		return new NumAsset(id, NumAssetType.getAssetType(id.substring(0, id.indexOf(':'))));
	}

	private static List<NumAsset> assets(String... ids) throws NumDeployerRuntimeException {
		List<NumAsset> list = new ArrayList<>();
		for (String id : ids) {
			list.add(asset(id));
		}
		return list;
	}

	private static List<String> ids(List<NumAsset> assets) {
		return assets.stream().map(NumAsset::getId).collect(Collectors.toList());
	}

	@Test
	public void listAssetsGivesFoldersThenTheRealmsAssets() throws Exception {
		NumDeploymentManager dm = deployed("nsp://localhost:9171");
		// An empty type list yields the asset folders, expected to equal the folder map's values
		// in the map's own iteration order.
		assertEquals(new ArrayList<>(NumAssetType.getAssetFolderMap().values()), ids(dm.listAssets(new ArrayList<>())));
		// The order of the expected ids is part of the check, so the listing must return them
		// exactly in this sequence.
		assertEquals(Arrays.asList("Channel:audit", "Channel:/naming/defaultContext", "Channel:orders", "UMQueue:jobs",
				"ChannelJoin:orders~audit", "JNDITopic:OrdersTopic", "XAConnectionFactory:SampleXACF"),
				ids(dm.listAssets(Arrays.asList(NumAssetType.CHANNEL, NumAssetType.QUEUE, NumAssetType.CHANNELJOIN,
						NumAssetType.JNDITOPIC, NumAssetType.XACONNECTIONFACTORY))));
	}

	/** Channels and queues are found by their ACDL name ("/orders") as by their realm name ("orders"). */
	@Test
	public void verifyAssetsMarksWhatExists() throws Exception {
		// The flags are compared by position with the input list; only the last id, a channel the
		// sample never created, must come back false.
		List<NumAsset> verified = deployed("nsp://localhost:9171").verifyAssets(assets("Channel:/orders", "Channel:orders",
				"UMQueue:/jobs", "ChannelJoin:orders~audit", "RealmAcl:bob@*", "Interface:nsps0", "JNDIQueue:JobsQueue", "Channel:nope"));
		assertEquals("[true, true, true, true, true, true, true, false]",
				verified.stream().map(NumAsset::exists).collect(Collectors.toList()).toString());
	}

	@Test
	public void assetReferencesAreJoinsOfAChannelAndAclsOfAGroup() throws Exception {
		// Only two references come back: the missing channel contributes nothing, and neither does
		// the lookup fail because of it.
		assertEquals(Arrays.asList("ChannelJoin:orders~audit", "RealmAcl:ops"), ids(deployed("nsp://localhost:9171")
				.getAssetReferences(assets("Channel:/orders", "Channel:nope", "RealmSecurityGroup:ops"))));
	}

	/** Each asset set deletes its own assets (the join before its channels); a missing one is reported as such. */
	@Test
	public void deleteAssetsRemovesAndReports() throws Exception {
		// Uses its own realm because the assets deleted here are ones the 9171 tests expect to
		// find.
		NumDeploymentManager dm = deployed("nsp://localhost:9172");
		List<String> reports = new ArrayList<>();
		for (AcdlReportMessage m : dm.deleteAssets(assets("Channel:/orders", "ChannelJoin:orders~audit", "UMQueue:/jobs",
				"RealmSecurityGroup:ops", "JNDITopic:OrdersTopic", "Channel:nope"))) {
			// The first 13 characters are the bracketed code: "[NAC.10.1100]" is exactly 13
			// characters long.
			reports.add(m.getMessage().substring(0, 13));
		}
		// The codes are compared by position in the list the manager returns, which need not
		// follow the order of the input assets.
		assertEquals(Arrays.asList("[NAC.10.1100]", "[NAC.10.1100]", "[NAC.10.1100]", "[NAC.10.1100]", "[NAC.10.1118]",
				"[NAC.10.1100]"), reports);
		// After the deletions, only these two channels remain among the realm's channels, queues
		// and joins.
		assertEquals(Arrays.asList("Channel:audit", "Channel:/naming/defaultContext"),
				ids(dm.listAssets(Arrays.asList(NumAssetType.CHANNEL, NumAssetType.QUEUE, NumAssetType.CHANNELJOIN))));
		// Verification is used here as well, because the security group and the JNDI topic are not
		// covered by the listing above.
		assertFalse(dm.verifyAssets(assets("RealmSecurityGroup:ops", "JNDITopic:OrdersTopic")).stream().anyMatch(NumAsset::exists));
	}

	/** A JNDI name that is not bound is reported under its name, and the names after it are still deleted. */
	@Test
	public void deleteAssetsGoesOnPastAnUnboundJndiName() throws Exception {
		// Covers every JNDI-bound type, one bound name of the sample for each.
		List<String> ids = Arrays.asList("JNDIQueue:JobsQueue", "JNDITopic:OrdersTopic", "XAConnectionFactory:SampleXACF",
				"QueueConnectionFactory:SampleQCF", "TopicConnectionFactory:SampleTCF", "ConnectionFactory:SampleCF");
		List<NumAsset> list = new ArrayList<>();
		List<String> expected = new ArrayList<>();
		for (String id : ids) {
			// The regex keeps the type prefix and swaps the name, so "JNDIQueue:JobsQueue" becomes
			// "JNDIQueue:nope".
			String nope = id.replaceAll(":.*", ":nope");
			// Each unbound name goes directly before its bound counterpart, so the list alternates
			// between failing and succeeding deletions.
			list.addAll(assets(nope, id));
			// The expected reports alternate in the same way, so a run that stopped after the
			// first ERROR would fail the comparison.
			expected.addAll(Arrays.asList("ERROR UniversalMessaging " + nope + " [NAC.10.1027]", "SUCCESS UniversalMessaging " + id + " [NAC.10.1100]"));
		}
		// Gets its own realm because it removes JNDI names that the 9171 tests verify as existing.
		NumDeploymentManager dm = deployed("nsp://localhost:9173");
		List<String> reports = new ArrayList<>();
		for (AcdlReportMessage m : dm.deleteAssets(list)) {
			// Keeps each report's text up to and including its first ']', which covers the status,
			// the product, the id and the code.
			reports.add(m.toString().substring(0, m.toString().indexOf(']') + 1));
		}
		assertEquals(expected, reports);
		// None of the six bound names may still verify once the deletions are done.
		assertFalse(dm.verifyAssets(assets(ids.toArray(new String[0]))).stream().anyMatch(NumAsset::exists));
	}

	@Test
	public void refusals() throws Exception {
		NumDeploymentManager dm = deployed("nsp://localhost:9171");
		// Each check names the expected code prefix and a fragment that the exception message must
		// contain.
		refused("[NAC.10.1021]", "type Schedule", () -> dm.listAssets(Arrays.asList(NumAssetType.SCHEDULE)));
		// An id with no "Type:" prefix is refused as invalid.
		refused("[NAC.10.1000]", "orders is an invalid", () -> dm.verifyAssets(Arrays.asList(new NumAsset("orders", NumAssetType.CHANNEL))));
		// An id whose prefix names a different type than the one passed in is refused, and the
		// message names the id.
		refused("[NAC.10.1000]", "UMQueue:jobs", () -> dm.verifyAssets(Arrays.asList(new NumAsset("UMQueue:jobs", NumAssetType.CHANNEL))));
		refused("[NAC.10.1021]", "type Schedule", () -> dm.verifyAssets(assets("Schedule:nightly")));
		refused("[NAC.10.1023]", "empty", () -> dm.getAssetReferences(new ArrayList<>()));
		refused("[NAC.10.1023]", "empty", () -> dm.deleteAssets(new ArrayList<>()));
		refused("[NAC.10.1021]", "type DataGroup", () -> dm.deleteAssets(assets("DataGroup:prices")));
	}

	/**
	 * Only NumDeployerRuntimeException is caught; any other exception propagates and fails the
	 * test.
	 */
	private static void refused(String code, String text, Callable<?> call) throws Exception {
		try {
			call.call();
			// This is reached only when the call returns normally. The AssertionError that fail
			// throws is not caught by the handler below.
			fail(code);
		} catch (NumDeployerRuntimeException e) {
			// The message is used as the assertion text, so a mismatch shows what was actually
			// thrown.
			assertTrue(e.getMessage(), e.getMessage().startsWith(code) && e.getMessage().contains(text));
		}
	}
}
