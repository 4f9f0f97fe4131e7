package com.zallador.num.examples;

import com.webmethods.deployer.common.acdl.AcdlReportMessage;
import com.zallador.deployer.common.persistence.DeliveredArtifact;
import com.zallador.deployer.common.persistence.MemoryPersistenceManager;
import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.impl.NumDeployer;
import com.zallador.num.deployer.impl.NumPartialComposite;
import com.zallador.num.deployer.trans.impl.NumAsset;
import com.zallador.num.deployer.trans.impl.NumDeploymentManager;
import com.zallador.num.deployer.utils.NumAssetType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Does the webMethods Deployer's part for a Universal Messaging composite, and no more:
 * {@code <realm export XML> <ACDL> <realm URL>} hands the in-memory persistence manager to the plug-in, delivers the
 * composite, simulates and then activates its deployment, and lists the realm's assets as the Deployer shows them;
 * {@code <second realm URL>} then gets a partial composite of the sample's channel /orders and security group ops.
 */
public class DeployerExample {
	public static void main(String[] args) throws IOException, NumDeployerRuntimeException {
		NumDeploymentManager manager = new NumDeploymentManager(Map.of("realmurl", args[2]));
		manager.setPersistenceManager(new MemoryPersistenceManager());
		System.out.println("ping: server version " + manager.ping());

		manager.deliverArtifact("deployment1", List.of(new DeliveredArtifact(new FileInputStream(args[1]), new FileInputStream(args[0]), new Properties())));
		print("simulate", manager.activateDeployment("deployment1", true));
		print("deploy", manager.activateDeployment("deployment1", false));
		manager.deleteDeliveredArtifact("deployment1");

		// the Deployer's tree: the asset folders first, then each folder's assets
		for (NumAsset folder : manager.listAssets(Collections.emptyList()))
			for (NumAsset asset : manager.listAssets(List.of(folder.getType())))
				System.out.println("asset: " + folder.getName() + " / " + asset.getFullName());

		NumPartialComposite partial = new NumPartialComposite(new File(System.getProperty("java.io.tmpdir"), "um-partial").getPath(),
				new File(args[0]), Map.of(NumAssetType.CHANNEL, List.of("/orders"), NumAssetType.SECURITYGROUPS, List.of("ops")));
		print("partial", partial.getReportMessages());
		print("partial deploy", new NumDeployer(partial.getPartialBinary().getPath(), partial.getPartialAcdl().getPath(), args[3]).deploy());
		partial.cleanup();
	}

	private static void print(String step, List<AcdlReportMessage> messages) {
		messages.forEach(message -> System.out.println(step + ": " + message.getMessageType() + " " + message.getMessage()));
	}
}
