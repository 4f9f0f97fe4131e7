package com.zallador.num.examples;

import com.webmethods.deployer.common.acdl.AcdlAsset;
import com.webmethods.deployer.common.acdl.AcdlCompositeAsset;
import com.webmethods.deployer.common.acdl.AcdlManager;
import com.webmethods.deployer.common.acdl.AcdlReportMessage;
import com.zallador.deployer.common.persistence.DeliveredArtifact;
import com.zallador.deployer.common.persistence.MemoryPersistenceManager;
import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.impl.NumDeployer;
import com.zallador.num.deployer.impl.NumPartialComposite;
import com.zallador.num.deployer.trans.impl.NumArtifact;
import com.zallador.num.deployer.trans.impl.NumAsset;
import com.zallador.num.deployer.trans.impl.NumDeploymentManager;
import com.zallador.num.deployer.utils.NumAssetType;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Does the webMethods Deployer's part for a Universal Messaging composite, and no more:
 * {@code <realm export XML> <ACDL> <realm URL>} hands the in-memory persistence manager to the plug-in, delivers the
 * composite, takes a checkpoint of the composite's assets, simulates and then activates its deployment, rolls back to
 * the checkpoint, and lists the realm's assets as the Deployer shows them after each step;
 * {@code <second realm URL>} then gets a partial composite of the sample's channel /orders and security group ops.
 */
public class DeployerExample {
	public static void main(String[] args) throws Exception {
		// args[0] is the realm export XML and args[1] the ACDL. args[2] is the realm the manager
		// talks to, and args[3] the realm that gets the partial deploy.
		NumDeploymentManager manager = new NumDeploymentManager(Map.of("realmurl", args[2]));
		manager.setPersistenceManager(new MemoryPersistenceManager());
		System.out.println("ping: server version " + manager.ping());

		// The ACDL stream is passed first and the export XML second. The id "deployment1" is what
		// activateDeployment and deleteDeliveredArtifact refer to later.
		manager.deliverArtifact("deployment1", List.of(new DeliveredArtifact(new FileInputStream(args[1]), new FileInputStream(args[0]), new Properties())));
		// the Deployer's checkpoint of the composite's assets, as its ACDL names them
		AcdlCompositeAsset acdl;
		// The ACDL is opened a second time because the stream above was handed to the delivered
		// artifact.
		try (FileInputStream acdlFile = new FileInputStream(args[1])) {
			acdl = new AcdlManager().loadFromInputStream(acdlFile);
		}
		List<NumAsset> assets = new ArrayList<>();
		for (AcdlAsset asset : acdl.getAssets())
			assets.add(new NumAsset(asset.getName(), NumAssetType.getAssetType(asset.getImplementation().getType())));
		NumArtifact composite = new NumArtifact();
		composite.setCompositeName(acdl.getName());
		composite.setAssetList(assets);
		// The checkpoint is taken before activation, so rolling back to it later restores the
		// realm as it is here.
		print("checkpoint", manager.createCheckpoint("checkpoint1", List.of(composite)));
		listAssets("before", manager);

		// true only simulates and reports; the second call, with false, applies the change.
		print("simulate", manager.activateDeployment("deployment1", true));
		print("deploy", manager.activateDeployment("deployment1", false));
		manager.deleteDeliveredArtifact("deployment1");
		listAssets("deployed", manager);

		print("rollback", manager.activateCheckpoint("checkpoint1"));
		manager.deleteCheckpoint("checkpoint1");
		listAssets("rolled back", manager);

		NumPartialComposite partial = new NumPartialComposite(new File(System.getProperty("java.io.tmpdir"), "um-partial").getPath(),
				new File(args[0]), Map.of(NumAssetType.CHANNEL, List.of("/orders"), NumAssetType.SECURITYGROUPS, List.of("ops")));
		print("partial", partial.getReportMessages());
		print("partial deploy", new NumDeployer(partial.getPartialBinary().getPath(), partial.getPartialAcdl().getPath(), args[3]).deploy());
		// The partial files stay under the temp directory until cleanup, so this must follow the
		// deploy that reads them.
		partial.cleanup();
	}

	// the Deployer's tree: the asset folders first, then each folder's assets
	private static void listAssets(String step, NumDeploymentManager manager) throws NumDeployerRuntimeException {
		// An empty type list returns the asset folders; a folder's type returns the assets in that
		// folder.
		for (NumAsset folder : manager.listAssets(Collections.emptyList()))
			for (NumAsset asset : manager.listAssets(List.of(folder.getType())))
				System.out.println("asset " + step + ": " + folder.getName() + " / " + asset.getFullName());
	}

	private static void print(String step, List<AcdlReportMessage> messages) {
		messages.forEach(message -> System.out.println(step + ": " + message.getMessageType() + " " + message.getMessage()));
	}
}
