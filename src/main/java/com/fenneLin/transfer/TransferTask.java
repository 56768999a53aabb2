package com.fenneLin.transfer;

/**
 * One upload: the file, the account it is for, and the server's answer once done.
 */
public class TransferTask {

	private final String path;
	private final String account;
	String result;

	public TransferTask(String path, String account) {
		this.path = path;
		this.account = account;
	}

	public String getPath() {
		return path;
	}

	public String getAccount() {
		return account;
	}

	public String getResult() {
		return result;
	}
}
