package unnamed;

/**
 * The game's texts, and the scripts that StoryScene swaps in, in the chapter files' command form.
 */
public final class Strings {
	/**the player's name, then the other actors; 4 is the gambler who can be hired*/
	public final static String[] actorNames = {"\u6797\u98ce", "\u6751\u957f", "\u5c0f\u96e8", "\u638c\u67dc", "\u6c88\u4e03", "\u5b88\u536b"};

	/**INVITE without 9000, in chapter 1*/
	public final static String[][] inviteFailScript = {
		{"SAY", "4", "1", "\u4e5d\u5343\u4e24\u90fd\u62ff\u4e0d\u51fa\uff0c\u8fd8\u60f3\u8bf7\u6211\uff1f"},
		{"SELECT", "\u8d4c\u4e00\u628a", "\u4e0a\u8def"}
	};

	/**ATTACK while the player can't fight, in chapter 2: back to the town*/
	public final static String[][] attackFailScript = {
		{"SAY", "0", "0", "\u4f24\u5f97\u592a\u91cd\u4e86\uff0c\u5148\u56de\u9547\u4e0a\u517b\u4f24\u5427\u3002"},
		{"GOTO", "0", "2"}
	};

	/**GAMBLING under 1000, in chapter 1*/
	public final static String[][] noMoneyScript = {
		{"SAY", "4", "1", "\u4e0d\u5230\u4e00\u5343\u4e24\u4e5f\u60f3\u4e0a\u684c\uff1f\u6539\u65e5\u518d\u6765\u5427\u3002"},
		{"SELECT", "\u8bf7\u4ed6\u540c\u884c", "\u4e0a\u8def"}
	};

	/**higher, lower*/
	public final static String[] guessOptions = {"\u731c\u5927", "\u731c\u5c0f"};

	/**win text, before the sum won, lose text, before the sum lost*/
	public final static String[] resultTexts = {"\u4f60\u8d62\u4e86\uff01", "\u8d62\u5f97 ", "\u4f60\u8f93\u4e86\u2026\u2026", "\u8f93\u6389 "};

	/**again, stop*/
	public final static String[] replayOptions = {"\u518d\u6765\u4e00\u5c40", "\u4e0d\u73a9\u4e86"};
}
