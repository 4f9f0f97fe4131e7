/*
 * Tests that a partial composite copies only the selected assets of a realm export into a new
 * export file and ACDL in a working folder, and that deploying them puts only those assets on a
 * realm. The report codes, the parsed ACDL and the realm's asset list all check that selection,
 * and cleanup removes the folder. The error test covers an unusable folder, which is refused, and
 * an unreadable export, which is reported. The last test calls the per-type copy operations from
 * `NumAssetType.getDeployable` directly on export objects parsed with JAXB, to check which entries
 * each one copies.
 */
package com.zallador.num.deployer;

import static org.junit.Assert.*;

import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaRealm;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmMulticastConfigurationEntry;
import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.impl.NumDeployer;
import com.zallador.num.deployer.impl.NumPartialComposite;
import com.zallador.num.deployer.trans.impl.NumAsset;
import com.zallador.num.deployer.trans.impl.NumDeploymentManager;
import com.zallador.num.deployer.utils.NumAssetType;
import com.zallador.num.deployer.utils.NumDeployerUtils;
import com.webmethods.deployer.common.acdl.AcdlAsset;
import com.webmethods.deployer.common.acdl.AcdlManager;
import com.webmethods.deployer.common.acdl.AcdlReportMessage;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NumPartialCompositeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The path is relative to the working directory, as in the other tests.
	 */
	private final File sample = new File("src/test/resources/UniversalMessaging/sample-realm.xml");

	/**
	 * The selection maps each asset type to the names to keep: one channel and one security group.
	 */
	private final Map<NumAssetType, List<String>> selection = Map.of(NumAssetType.CHANNEL, List.of("/orders"),
			NumAssetType.SECURITYGROUPS, List.of("ops"));

	/** A channel and a security group selected: the partial binary and ACDL hold only them, and so does a realm they are deployed to. */
	@Test
	public void partialCompositeHoldsAndDeploysOnlyTheSelectedAssets() throws Exception {
		// The folder does not exist yet; the constructor creates it, and cleanup later removes it.
		File folder = new File(tmp.getRoot(), "partial");
		NumPartialComposite pc = new NumPartialComposite(folder.getPath(), sample, selection);
		// A successful build reports exactly codes 1121 and 1122, in that order.
		assertEquals(Arrays.asList("[NAC.10.1121]", "[NAC.10.1122]"), codes(pc.getReportMessages()));
		List<String> assets = new ArrayList<>();
		for (AcdlAsset a : new AcdlManager().loadFromInputStream(new FileInputStream(pc.getPartialAcdl())).getAssets()) {
			assets.add(a.getName());
		}
		// The security group is written before the channel in the ACDL.
		assertEquals(Arrays.asList("RealmSecurityGroup:ops", "Channel:/orders"), assets);

		new NumDeployer(pc.getPartialBinary().getPath(), pc.getPartialAcdl().getPath(), "nsp://partial:9000").deploy();
		List<String> onRealm = new ArrayList<>();
		// Only deletable asset types are listed, and each asset is reported by its full name.
		for (NumAsset a : new NumDeploymentManager(Map.of("realmurl", "nsp://partial:9000")).listAssets(NumAssetType.getDeletableAssets())) {
			onRealm.add(a.getFullName());
		}
		// admins: the group that ops references, registered with it; Everyone: every realm's own group
		assertEquals(Arrays.asList("ops", "admins", "Everyone", "orders"), onRealm);
		// cleanup returns true, and the folder is gone afterwards.
		assertTrue(pc.cleanup());
		assertFalse(folder.exists());
	}

	/** A folder that cannot be made is refused; a binary that cannot be read gives an error message and no partial composite. */
	@Test
	public void unusableFolderOrBinaryGivesNoPartialComposite() throws Exception {
		try {
			// A path beneath a regular file cannot become a directory, so the constructor throws
			// code 1005.
			new NumPartialComposite(new File(sample, "sub").getPath(), sample, selection);
			fail();
		} catch (NumDeployerRuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("[NAC.10.1005]"));
		}
		// A missing export does not throw; it leaves code 1063 in the report and no partial files.
		NumPartialComposite pc = new NumPartialComposite(tmp.getRoot().getPath(), new File("missing.xml"), selection);
		assertEquals(Arrays.asList("[NAC.10.1063]"), codes(pc.getReportMessages()));
		assertNull(pc.getPartialBinary());
		assertNull(pc.getPartialAcdl());
	}

	/** Each JNDI set copies only the default context's bindings of its own type, none twice; the interface set copies the multicast configurations. */
	@Test
	public void copyTakesOnlyEachSetsOwnEntriesOnce() throws Exception {
		// The sample is parsed straight into the export's object model through a JAXB context on
		// its package.
		NirvanaRealm from = (NirvanaRealm) JAXBContext.newInstance("com.pcbsys.nirvana.nAdminAPI.xml").createUnmarshaller().unmarshal(sample);
		List<NumAssetType> types = Arrays.asList(NumAssetType.JNDITOPIC, NumAssetType.JNDIQUEUE, NumAssetType.CONNECTIONFACTORY,
				NumAssetType.TOPICCONNECTIONFACTORY, NumAssetType.QUEUECONNECTIONFACTORY, NumAssetType.XACONNECTIONFACTORY);
		// The names run parallel to the types: index i is the single binding that type i should
		// copy.
		List<String> names = Arrays.asList("OrdersTopic", "JobsQueue", "SampleCF", "SampleTCF", "SampleQCF", "SampleXACF");
		NirvanaRealm all = new NirvanaRealm();
		for (int i = 0; i < types.size(); i++) {
			NirvanaRealm own = new NirvanaRealm();
			// Copying into an empty realm must bring over only this type's own binding.
			NumAssetType.getDeployable(null, types.get(i)).copy(from, own, null);
			assertEquals(Arrays.asList(names.get(i)), bindings(own));
			NumAssetType.getDeployable(null, types.get(i)).copy(from, all, null);
			// Copying the same type twice into the shared realm checks that an existing binding is
			// not added again.
			NumAssetType.getDeployable(null, types.get(i)).copy(from, all, null);
		}
		// The shared realm ends with each binding exactly once, in the order the types were
		// copied.
		assertEquals(names, bindings(all));

		// An extra blank multicast entry is added to the source, so the interface copy is checked
		// on a list that holds at least that entry.
		from.getRealmInterfaces().getRealmMulticastConfiguration().add(new RealmMulticastConfigurationEntry());
		NirvanaRealm to = new NirvanaRealm();
		NumAssetType.getDeployable(null, NumAssetType.INTERFACE).copy(from, to, null);
		assertEquals(from.getRealmInterfaces().getRealmMulticastConfiguration(), to.getRealmInterfaces().getRealmMulticastConfiguration());
	}

	private static List<String> bindings(NirvanaRealm realm) {
		// Bindings are the events of the default context channel, mapped to their JNDI names in
		// stored order.
		return NumDeployerUtils.getDefaultContextChannel(realm.getChannelSet()).getEventsSet().getEvent().stream()
				.map(NumDeployerUtils::getJNDIConfigurationName).collect(Collectors.toList());
	}

	private static List<String> codes(List<AcdlReportMessage> messages) {
		List<String> codes = new ArrayList<>();
		for (AcdlReportMessage m : messages) {
			// The code is everything up to and including the first closing bracket, so
			// "[NAC.10.1063] text" gives "[NAC.10.1063]".
			codes.add(m.getMessage().substring(0, m.getMessage().indexOf(']') + 1));
		}
		return codes;
	}
}
