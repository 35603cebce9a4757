/*
 * Translates an integer key code into another code: codeOf(19) looks up the constant key_19 and
 * returns 38, while a code with no constant, such as 5, returns -1.
 */
package web;

public enum KeyCode {
	key_4 (340), key_19 (38), key_20 (40), key_21 (37), key_22 (39), key_23 (13), key_82(510), key_24 (101), key_25 (102), key_96 (13), key_66 (13);
	private int keyCode = -1;
	private KeyCode(int key) {
		this.keyCode = key;
	}
	public static int codeOf(int code) {
		int result = -1;
		try {
			result = KeyCode.valueOf("key_" + code).getCode();
		} catch (Exception e) {
			// 未映射的按键返回-1
		}
		return result;
	}
	public int getCode() {
		return keyCode;
	}
	
}
