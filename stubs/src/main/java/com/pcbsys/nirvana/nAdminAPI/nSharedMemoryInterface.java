/* Stand-in for the Universal Messaging admin API class nSharedMemoryInterface: a shared memory (shm) interface of the
   realm: timeout, buffer size and directory. */
package com.pcbsys.nirvana.nAdminAPI;

public class nSharedMemoryInterface extends nInterface {
	private final int timeout;
	private int bufferSize;
	private String directoryPath;

	public nSharedMemoryInterface(int timeout) throws nAdminIllegalArgumentException {
		super(null, 0, false);
		this.timeout = timeout;
	}

	@Override
	String prefix() {
		return "shm";
	}

	public int getTimeout() { return timeout; }
	public int getBufferSize() { return bufferSize; }
	public void setBufferSize(int v) { bufferSize = v; }
	public String getDirectoryPath() { return directoryPath; }
	public void setDirectoryPath(String s) { directoryPath = s; }
}
