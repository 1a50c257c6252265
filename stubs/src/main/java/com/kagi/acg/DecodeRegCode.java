package com.kagi.acg;

/**
 * STAND-IN for the registration-code decoder of Kagi's ACG (a proprietary library no package
 * registry serves). It validates no code: every code is refused, so the program stays a trial and
 * the trial period kept by TGSecurityManager stays in force.
 */
public class DecodeRegCode {

	private String regCode;
	private String email;

	/**
	 * configuration is the ACG code format the real decoder reads; it is not used here.
	 */
	public DecodeRegCode(boolean debug, String configuration) {
	}

	public void decode(String regCode) {
		this.regCode = regCode;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Always false: no code is ever validated.
	 */
	public boolean isRegCodeValidated() {
		return false;
	}
}
