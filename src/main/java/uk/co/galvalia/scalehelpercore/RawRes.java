/*
 * Fixed int ids for raw resources: one named celebration and a run named piano28 to piano100. As
 * with the other id holders, each literal must equal the id the build gives the raw file of that
 * name. Otherwise a lookup opens the wrong file or fails.
 */
package uk.co.galvalia.scalehelpercore;

// Raw resource ids
public final class RawRes {
	public static final int celebration  = 0x7f060000;
	/**
	 * piano100 sits at 0x7f060001, ahead of piano28. That matches the text order of the names,
	 * where "piano1..." sorts before "piano2...", not their numeric order.
	 */
	public static final int piano100 = 0x7f060001;
	/**
	 * From here the ids run without gaps: pianoN is 0x7f060002 + (N - 28). So piano28 is
	 * 0x7f060002 and piano99 is 0x7f060002 + 71 = 0x7f060049. This formula does not hold for
	 * piano100, which would give 0x7f060050 instead of its real 0x7f060001.
	 */
	public static final int piano28 = 0x7f060002;
	public static final int piano29 = 0x7f060003;
	public static final int piano30 = 0x7f060004;
	public static final int piano31 = 0x7f060005;
	public static final int piano32 = 0x7f060006;
	public static final int piano33 = 0x7f060007;
	public static final int piano34 = 0x7f060008;
	public static final int piano35 = 0x7f060009;
	public static final int piano36 = 0x7f06000a;
	public static final int piano37 = 0x7f06000b;
	public static final int piano38 = 0x7f06000c;
	public static final int piano39 = 0x7f06000d;
	public static final int piano40 = 0x7f06000e;
	public static final int piano41 = 0x7f06000f;
	public static final int piano42 = 0x7f060010;
	public static final int piano43 = 0x7f060011;
	public static final int piano44 = 0x7f060012;
	public static final int piano45 = 0x7f060013;
	public static final int piano46 = 0x7f060014;
	public static final int piano47 = 0x7f060015;
	public static final int piano48 = 0x7f060016;
	public static final int piano49 = 0x7f060017;
	public static final int piano50 = 0x7f060018;
	public static final int piano51 = 0x7f060019;
	public static final int piano52 = 0x7f06001a;
	public static final int piano53 = 0x7f06001b;
	public static final int piano54 = 0x7f06001c;
	public static final int piano55 = 0x7f06001d;
	public static final int piano56 = 0x7f06001e;
	public static final int piano57 = 0x7f06001f;
	public static final int piano58 = 0x7f060020;
	public static final int piano59 = 0x7f060021;
	public static final int piano60 = 0x7f060022;
	public static final int piano61 = 0x7f060023;
	public static final int piano62 = 0x7f060024;
	public static final int piano63 = 0x7f060025;
	public static final int piano64 = 0x7f060026;
	public static final int piano65 = 0x7f060027;
	public static final int piano66 = 0x7f060028;
	public static final int piano67 = 0x7f060029;
	public static final int piano68 = 0x7f06002a;
	public static final int piano69 = 0x7f06002b;
	public static final int piano70 = 0x7f06002c;
	public static final int piano71 = 0x7f06002d;
	public static final int piano72 = 0x7f06002e;
	public static final int piano73 = 0x7f06002f;
	public static final int piano74 = 0x7f060030;
	public static final int piano75 = 0x7f060031;
	public static final int piano76 = 0x7f060032;
	public static final int piano77 = 0x7f060033;
	public static final int piano78 = 0x7f060034;
	public static final int piano79 = 0x7f060035;
	public static final int piano80 = 0x7f060036;
	public static final int piano81 = 0x7f060037;
	public static final int piano82 = 0x7f060038;
	public static final int piano83 = 0x7f060039;
	public static final int piano84 = 0x7f06003a;
	public static final int piano85 = 0x7f06003b;
	public static final int piano86 = 0x7f06003c;
	public static final int piano87 = 0x7f06003d;
	public static final int piano88 = 0x7f06003e;
	public static final int piano89 = 0x7f06003f;
	public static final int piano90 = 0x7f060040;
	public static final int piano91 = 0x7f060041;
	public static final int piano92 = 0x7f060042;
	public static final int piano93 = 0x7f060043;
	public static final int piano94 = 0x7f060044;
	public static final int piano95 = 0x7f060045;
	public static final int piano96 = 0x7f060046;
	public static final int piano97 = 0x7f060047;
	public static final int piano98 = 0x7f060048;
	public static final int piano99 = 0x7f060049;
}
