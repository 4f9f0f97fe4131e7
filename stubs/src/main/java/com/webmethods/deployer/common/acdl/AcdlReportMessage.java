/* Stand-in for the webMethods Deployer's report message: one line of a deployment report about an asset of a composite. */
package com.webmethods.deployer.common.acdl;

public class AcdlReportMessage {
	public enum MessageType {
		SUCCESS, ERROR, WARNING, MESSAGE, UPDATE
	}

	private final MessageType messageType;
	private final String message;
	private final String compositeName;
	private final String assetName;
	private final String assetType;

	public AcdlReportMessage(MessageType messageType, String message, String compositeName, String compositeType,
			String assetName, String assetType, Exception exception) {
		this.messageType = messageType;
		this.message = message;
		this.compositeName = compositeName;
		this.assetName = assetName;
		this.assetType = assetType;
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return messageType + " " + compositeName + " " + assetType + ":" + assetName + " " + message;
	}
}
