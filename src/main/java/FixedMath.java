/*
 * Provides 16.16 fixed-point arithmetic, where ONE is 65536, for 3D work. Instances hold a mutable
 * vector in vx, vy and vz. Static methods work on 12-int affine matrices, where entries 0–8 are
 * three rotation columns of three values each and 9–11 the translation, and on four-component
 * quaternions. sinTable stays null until initSineTable runs, so that call must come before sin,
 * cos and every setRotation or applyRotation call. Products, apply calls, slerp and the Transform
 * conversions go through the shared static buffers resultMatrix, tempMatrix, quatBuffer and
 * floatMatrix, so overlapping calls on different threads would write the same arrays.
 */
import javax.microedition.m3g.Transform;

/**
* Math utility. Uses arrays and 16-bit fixed precision.
*/
public final class FixedMath {
	/**
	 * Shared 12-int matrix buffer; getScratchMatrix hands out this same array on every call, so
	 * all callers share its contents.
	 */
	public static int[] scratchMatrix = new int[12];
	
	public static final int[] getScratchMatrix() {
		return scratchMatrix;
	}
	 
	/**
	 * Vector components in 16.16 fixed point; the instance methods below change them in place.
	 */
	public int vx;
	public int vy;
	public int vz;
	/**
	 * Quarter-wave table filled by initSineTable; it is null before that, so sin and cos throw
	 * NullPointerException if called first.
	 */
	public static int[] sinTable = null;
	
	/**
	 * Returns a fresh zero vector on each call; threadName is not read.
	 */
	public static final FixedMath create(String threadName) {
		return new FixedMath();
	}
	
	public FixedMath() {
		this.vy = (this.vx = 0);
		this.vz = 0;
	}
	
	/**
	 * Takes fixedSqrt of lengthSquared and skips the root for zero. Example: (3*ONE, 4*ONE, 0) has
	 * lengthSquared 25*ONE and length 5*ONE.
	 */
	public final int length() {
		int len = lengthSquared();
		if (len != 0) {
			len = fixedSqrt(len);
		}
		return len;
	}
	
	public final void set(final FixedMath m) {
		this.vx = m.vx;
		this.vy = m.vy;
		this.vz = m.vz;
	}
	
	public final void setComponents(final int x, final int y, final int z) {
		this.vx = x;
		this.vy = y;
		this.vz = z;
	}
	
	public final void add(final FixedMath v1) {
		this.vx += v1.vx;
		this.vy += v1.vy;
		this.vz += v1.vz;
	}

	public final void subtract(final FixedMath v1) {
		this.vx -= v1.vx;
		this.vy -= v1.vy;
		this.vz -= v1.vz;
	}
	
	/**
	 * Replaces this vector with this × v. The old components are saved first because each new
	 * component reads two of them, so a.cross(a) still yields zero instead of reading half-updated
	 * values.
	 */
	public final void cross(final FixedMath v) {
		final int cx = this.vx;
		final int cy = this.vy;
		final int cz = this.vz;
		this.vx = fixedMultiply(cy, v.vz) - fixedMultiply(cz, v.vy);
		this.vy = -fixedMultiply(cx, v.vz) + fixedMultiply(cz, v.vx);
		this.vz = fixedMultiply(cx, v.vy) - fixedMultiply(cy, v.vx);
	}
	
	/**
	 * Multiplies by the fixed reciprocal of the length instead of dividing three times. A zero
	 * vector is left as it is, and so is one whose fixed length is exactly ONE. Precision is
	 * limited: for len = 3*ONE, fixedDivide(ONE, len) gives 21845, and the fractional third is
	 * lost.
	 */
	public final void normalize() {
		int len = length();
		if (len != 0 && len != FixedMath.ONE) {		
			len = fixedDivide(FixedMath.ONE, len);
			this.vx = fixedMultiply(this.vx, len);
			this.vy = fixedMultiply(this.vy, len);
			this.vz = fixedMultiply(this.vz, len);
		}
	}

	/**
	 * Float alternative to normalize: converts to real units, divides by the float length and
	 * truncates back to 16.16. Lengths under 0.001 are replaced by 1, so a near-zero vector is
	 * only re-truncated and not blown up by a tiny divisor.
	 */
	public final void normalizeExact() {
		final float x = (float)vx / FixedMath.ONE;
		final float y = (float)vy / FixedMath.ONE;
		final float z = (float)vz / FixedMath.ONE;
		float length = (float) Math.sqrt(x * x + y * y + z * z);
		if(length < 0.001)
			length = 1.0f;
			
		vx = (int) (x / length * FixedMath.ONE);
		vy = (int) (y / length * FixedMath.ONE);
		vz = (int) (z / length * FixedMath.ONE);
	}


	/**
	 * Squares in float so the products cannot overflow int, then divides by ONE once to return a
	 * 16.16 value. The cast truncates toward zero, and sums beyond int range saturate at
	 * Integer.MAX_VALUE.
	 */
	public final int lengthSquared() {
		final float x = this.vx;
		final float y = this.vy;
		final float z = this.vz;
		return (int) ((x * x + y * y + z * z) / FixedMath.ONE);
	}
	
	/**
	 * s is a 16.16 factor, so scale(ONE / 2) halves each component.
	 */
	public final void scale(final int s) {
		this.vx = fixedMultiply(this.vx, s);
		this.vy = fixedMultiply(this.vy, s);
		this.vz = fixedMultiply(this.vz, s);
	}
	
	/**
	 * s is a 16.16 divisor; zero throws ArithmeticException from the long division inside
	 * fixedDivide.
	 */
	public final void divideBy(final int s) {
		this.vx = fixedDivide(this.vx, s);
		this.vy = fixedDivide(this.vy, s);
		this.vz = fixedDivide(this.vz, s);
	}

	/**
	 * Builds 1025 entries covering a quarter turn: index i holds sin(i·π/2048) in 16.16, so index
	 * 1024 is π/2 and holds ONE. The extra 1025th entry lets sin read index 1024 directly at the
	 * quadrant boundaries.
	 */
	public final static void initSineTable() {
		FixedMath.sinTable = new int[1025];
		for (int i = 0; i < 1025; ++i) {
			FixedMath.sinTable[i] = (int) (Math.sin(i * Math.PI / 2048.0) * FixedMath.ONE);
		}
	}
	
	/**
	 * Shifts the dividend up 32 bits in a long, divides, then drops 16 bits, so the quotient keeps
	 * 16 fractional bits. Example: fixedDivide(ONE, 2*ONE) is 2^48 / 2^17 = 2^31, shifted down to
	 * 32768, which is 0.5. A zero b throws ArithmeticException, and quotients beyond int range
	 * wrap on the final cast.
	 */
	public final static int fixedDivide(final int a, final int b) {
		final long dividend = (long)a << 32;
		final long quotient = dividend / b;
		return (int) (quotient >> 16);
	}
	
	/**
	 * Multiplies in 64 bits so the product cannot overflow before it is shifted back by 16.
	 * Example: 1.5 (98304) times 2.0 (131072) gives 196608, which is 3.0. The arithmetic shift
	 * floors, so negative results round toward minus infinity.
	 */
	public static final int fixedMultiply(final int x, final int y) {	
		return (int) ((long) x * y >> 16);
	}
	
	/**
	 * Digit-by-digit binary square root: divisor walks down from 2^30 one bit per step while rem
	 * doubles, and each successful subtraction adds a bit to root; the final shift by 8 gives the
	 * 16.16 root. Trace for 4.0 (2^18): the first subtraction happens when rem and divisor both
	 * reach 2^24. That leaves rem at 0 and root at 2^25, which returns 2^17, i.e. 2.0.
	 */
	public static final int fixedSqrt(final int x) {
		int rem = x;
		int root = 0;
		int divisor = 1073741824;
		while (divisor >= 256) {
			final int currentDivisorValue = root + divisor;
			if (rem >= currentDivisorValue) {
				rem -= currentDivisorValue;
				root += divisor << 1;
			}
			rem <<= 1;
			divisor >>= 1;
		}
		return root >> 8;
	}
	
	/**
	 * The 16.16 representation of 1.0; every fixed value in this class is scaled by it.
	 */
	public final static int ONE = 65536;
		
	/**
	 * Whole numbers outside -32768..32767 lose their high bits in the shift.
	 */
	public final static int fromInt(final int i) {
		return i << 16;
	}
	
	/**
	 * The cast truncates toward zero, so 0.99999 maps to 65535, just below ONE.
	 */
	public final static int floatToFixed(final float f) {
		return (int) (f * FixedMath.ONE);
	}

	/**
	 * angle counts table steps on a 4096-step turn, not radians. Masking with 0xFFF wraps any int,
	 * negatives included (-1 becomes 4095). The quadrant then picks a mirrored or negated
	 * quarter-wave entry; for example, 3000 lies in the third quadrant and returns -sinTable[952].
	 */
	public final static int sin(final int angle) {
		final int wrapped = angle & 0xFFF;
		if (wrapped <= 1024) {
			return FixedMath.sinTable[wrapped];
		}
		if (wrapped <= 2048) {
			return FixedMath.sinTable[2048 - wrapped];
		}
		if (wrapped <= 3072) {
			return -FixedMath.sinTable[wrapped - 2048];
		}
		return -FixedMath.sinTable[4096 - wrapped];
	}
	
	/**
	 * Adds a quarter turn (1024 steps), since cos(a) = sin(a + π/2); if a + 1024 wraps past
	 * Integer.MAX_VALUE, the mask inside sin still gives the right step.
	 */
	public final static int cos(final int a) {
		return sin(a + 1024);
	}
	
	/**
	 * Indexes asinTable with ratio >> 6, so a 16.16 ratio from 0 up to just under ONE spans
	 * indices 0–1023 in steps of 64. Ratios at or above ONE clamp to the last entry. Negative
	 * ratios use the mirrored lookup and negate the result, since arcsine is odd. Example: ONE / 2
	 * reads index 512.
	 */
	public final static int asin(final int ratio) {
		if (ratio < 0) {
			final int index = -ratio >> 6;
			if (index < 1024) {
				return -FixedMath.asinTable[index];
			}
			return -FixedMath.asinTable[1023];
		} else {
			final int index = ratio >> 6;
			if (index < 1024) {
				return FixedMath.asinTable[index];
			}
			return FixedMath.asinTable[1023];
		}
	}
	
	/**
	 * Multiplies the 16.16 input by the 16.16 constant 745654 and drops the fraction, giving the
	 * integer step count that sin and cos expect. The setRotation methods call this, so their
	 * angle argument is scaled here and is not a raw table index.
	 */
	public final static int angleToIndex(final int angle) {	
		return fixedMultiply(angle, 745654) >> 16;
	}

	/**
	 * Read only through asin, which never indexes past 1023; the entries increase with the index.
	 */
	public final static int[] asinTable = {
		0, 3671, 7341, 11012, 14682, 18353, 22023, 25694, 29364, 33035, 36706, 40376, 44047,
		47718, 51389, 55060, 58731, 62402, 66073, 69744, 73415, 77086, 80758, 84429, 88100, 
		91772, 95444, 99115, 102787, 106459, 110131, 113803, 117476, 121148, 124820, 128493, 
		132166, 135839, 139512, 143185, 146858, 150531, 154205, 157879, 161552, 165226, 
		168901, 172575, 176249, 179924, 183599, 187274, 190949, 194624, 198300, 201976, 
		205652, 209328, 213004, 216681, 220357, 224034, 227711, 231389, 235066, 238744, 
		242422, 246101, 249779, 253458, 257137, 260816, 264496, 268175, 271855, 275536, 
		279216, 282897, 286578, 290260, 293941, 297623, 301305, 304988, 308671, 312354, 
		316037, 319721, 323405, 327089, 330774, 334459, 338144, 341830, 345516, 349202, 
		352889, 356576, 360263, 363951, 367639, 371327, 375016, 378705, 382394, 386084, 
		389774, 393465, 397156, 400847, 404539, 408231, 411923, 415616, 419310, 423003, 
		426697, 430392, 434087, 437782, 441478, 445174, 448871, 452568, 456266, 459964, 
		463662, 467361, 471060, 474760, 478461, 482161, 485863, 489564, 493266, 496969, 
		500672, 504376, 508080, 511785, 515490, 519195, 522901, 526608, 530315, 534023, 
		537731, 541440, 545149, 548859, 552569, 556280, 559992, 563704, 567416, 571129, 
		574843, 578557, 582272, 585987, 589703, 593420, 597137, 600855, 604573, 608292, 
		612011, 615732, 619452, 623174, 626896, 630618, 634341, 638065, 641790, 645515, 
		649241, 652967, 656694, 660422, 664150, 667879, 671609, 675339, 679070, 682802, 
		686534, 690267, 694001, 697736, 701471, 705207, 708943, 712680, 716418, 720157, 
		723897, 727637, 731378, 735119, 738862, 742605, 746349, 750093, 753839, 757585, 
		761332, 765079, 768828, 772577, 776327, 780078, 783829, 787582, 791335, 795089, 
		798843, 802599, 806355, 810113, 813871, 817630, 821389, 825150, 828911, 832673, 
		836436, 840200, 843965, 847731, 851497, 855265, 859033, 862802, 866572, 870343, 
		874115, 877888, 881661, 885436, 889211, 892988, 896765, 900543, 904322, 908102, 
		911883, 915665, 919448, 923232, 927017, 930803, 934589, 938377, 942166, 945955, 
		949746, 953538, 957330, 961124, 964918, 968714, 972511, 976308, 980107, 983907, 
		987708, 991509, 995312, 999116, 1002921, 1006727, 1010534, 1014342, 1018151, 1021962, 
		1025773, 1029585, 1033399, 1037213, 1041029, 1044846, 1048664, 1052483, 1056303, 1060124, 
		1063947, 1067770, 1071595, 1075421, 1079247, 1083076, 1086905, 1090735, 1094567, 1098400, 
		1102234, 1106069, 1109905, 1113743, 1117581, 

	1121421, 1125262, 1129105, 1132948, 1136793, 1140639, 
		1144486, 1148335, 1152184, 1156035, 1159888, 1163741, 1167596, 1171452, 1175309, 1179168, 
		1183028, 1186889, 1190751, 1194615, 1198480, 1202347, 1206215, 1210084, 1213954, 1217826, 
		1221699, 1225573, 1229449, 1233326, 1237205, 1241084, 1244966, 1248848, 1252732, 1256618, 
		1260505, 1264393, 1268282, 1272173, 1276066, 1279960, 1283855, 1287752, 1291650, 1295550, 
		1299451, 1303353, 1307257, 1311163, 1315070, 1318978, 1322888, 1326800, 1330713, 1334627, 
		1338543, 1342461, 1346380, 1350300, 1354222, 1358146, 1362071, 1365998, 1369926, 1373856, 
		1377788, 1381721, 1385656, 1389592, 1393530, 1397469, 1401410, 1405353, 1409297, 1413243, 
		1417191, 1421140, 1425091, 1429043, 1432998, 1436953, 1440911, 1444870, 1448831, 1452794, 
		1456758, 1460724, 1464692, 1468661, 1472633, 1476606, 1480580, 1484557, 1488535, 1492515, 
		1496497, 1500480, 1504466, 1508453, 1512442, 1516432, 1520425, 1524419, 1528415, 1532413, 
		1536413, 1540415, 1544419, 1548424, 1552431, 1556440, 1560451, 1564464, 1568479, 1572496, 
		1576515, 1580535, 1584558, 1588582, 1592609, 1596637, 1600667, 1604699, 1608734, 1612770, 
		1616808, 1620848, 1624891, 1628935, 1632981, 1637029, 1641080, 1645132, 1649186, 1653243, 
		1657301, 1661362, 1665424, 1669489, 1673556, 1677625, 1681696, 1685769, 1689845, 1693922, 
		1698002, 1702083, 1706167, 1710253, 1714342, 1718432, 1722525, 1726620, 1730717, 1734816, 
		1738918, 1743021, 1747127, 1751236, 1755346, 1759459, 1763574, 1767691, 1771811, 1775933, 
		1780057, 1784184, 1788313, 1792444, 1796578, 1800714, 1804852, 1808993, 1813136, 1817282, 
		1821430, 1825580, 1829733, 1833888, 1838046, 1842206, 1846368, 1850534, 1854701, 1858871, 
		1863044, 1867219, 1871396, 1875576, 1879759, 1883944, 1888132, 1892322, 1896515, 1900711, 
		1904909, 1909110, 1913313, 1917519, 1921728, 1925939, 1930153, 1934369, 1938589, 1942811, 
		1947035, 1951263, 1955493, 1959726, 1963961, 1968199, 1972441, 1976684, 1980931, 1985181, 
		1989433, 1993688, 1997946, 2002207, 2006470, 2010737, 2015006, 2019279, 2023554, 2027832,
		2032113, 2036397, 2040684, 2044974, 2049266, 2053562, 2057861, 2062163, 2066468, 2070776, 
		2075086, 2079400, 2083717, 2088038, 2092361, 2096687, 2101016, 2105349, 2109685, 2114024, 
		2118366, 2122711, 2127059, 2131411, 2135766, 2140124, 2144485, 2148849, 2153217, 2157588, 
		2161963, 2166340, 2170721, 2175106, 2179493, 2183884, 2188279, 2192677, 2197078, 2201483, 
		2205891, 2210302, 2214717, 2219136, 2223558, 2227983, 2232412, 2236845, 2241281, 2245721, 
		2250164, 2254611, 2259061, 2263515, 2267973, 2272434, 2276899, 2281368, 2285840, 2290317, 
		2294796, 2299280, 2303767, 2308259, 2312754, 2317252, 2321755, 2326261, 2330772, 2335286, 
		2339804, 2344326, 2348852, 2353382, 2357915, 2362453, 2366995, 2371541, 2376091, 2380644, 
		2385202, 2389764, 2394331, 2398901, 2403475, 
		
		2408054, 2412636, 2417223, 
		2421814, 2426410, 2431009, 2435613, 2440221, 2444834, 2449450, 2454071, 2458697, 2463327,
		2467961, 2472599, 2477243, 2481890, 2486542, 2491199, 2495860, 2500525, 2505195, 2509870, 
		2514549, 2519233, 2523922, 2528615, 2533313, 2538015, 2542723, 2547435, 2552152, 2556873, 
		2561600, 2566331, 2571067, 2575808, 2580554, 2585305, 2590061, 2594822, 2599588, 2604358, 
		2609134, 2613915, 2618701, 2623492, 2628289, 2633090, 2637897, 2642709, 2647526, 2652348, 
		2657176, 2662009, 2666847, 2671691, 2676540, 2681394, 2686254, 2691120, 2695991, 2700867, 
		2705749, 2710637, 2715530, 2720429, 2725333, 2730243, 2735159, 2740081, 2745008, 2749941, 
		2754880, 2759825, 2764776, 2769733, 2774695, 2779664, 2784639, 2789620, 2794606, 2799599, 
		2804598, 2809604, 2814615, 2819633, 2824656, 2829687, 2834723, 2839766, 2844815, 2849871, 
		2854933, 2860002, 2865077, 2870159, 2875247, 2880342, 2885444, 2890553, 2895668, 2900790, 
		2905918, 2911054, 2916197, 2921346, 2926502, 2931666, 2936836, 2942014, 2947199, 2952390, 
		2957589, 2962796, 2968009, 2973230, 2978458, 2983694, 2988937, 2994188, 2999446, 3004711, 
		3009985, 3015266, 3020554, 3025851, 3031155, 3036467, 3041787, 3047115, 3052451, 3057794, 
		3063146, 3068506, 3073875, 3079251, 3084636, 3090029, 3095430, 3100840, 3106258, 3111685, 
		3117120, 3122564, 3128017, 3133478, 3138948, 3144427, 3149915, 3155412, 3160918, 3166432, 
		3171956, 3177490, 3183032, 3188584, 3194144, 3199715, 3205295, 3210884, 3216483, 3222092, 
		3227710, 3233338, 3238976, 3244624, 3250281, 3255949, 3261627, 3267315, 3273014, 3278722, 
		3284441, 3290171, 3295911, 3301661, 3307422, 3313194, 3318977, 3324771, 3330575, 3336391, 
		3342217, 3348055, 3353904, 3359765, 3365637, 3371520, 3377415, 3383322, 3389240, 3395171, 
		3401113, 3407067, 3413033, 3419012, 3425003, 3431006, 3437022, 3443050, 3449091, 3455144, 
		3461211, 3467290, 3473383, 3479488, 3485607, 3491739, 3497885, 3504044, 3510217, 3516404, 
		3522604, 3528819, 3535048, 3541290, 3547548, 3553819, 3560106, 3566407, 3572722, 3579053, 
		3585399, 3591760, 3598136, 3604528, 3610935, 3617358, 3623797, 3630252, 3636722, 3643210, 
		3649713, 3656233, 3662770, 3669324, 3675895, 3682482, 3689088, 3695710, 3702350, 3709008, 
		3715684, 3722378, 3729091, 3735822, 3742571, 3749339, 3756126, 3762933, 3769759, 3776604, 
		3783469, 3790354, 3797259, 3804185, 3811131, 3818097, 3825085, 3832094, 3839124, 3846176, 
		3853250, 3860346, 3867464, 3874605, 3881768, 3888954, 3896164, 3903397, 3910655, 3917936, 
		3925241, 3932571, 3939926, 3947306, 3954712, 3962143, 3969600, 3977084, 3984594, 3992131, 
		3999696, 4007288, 4014908, 4022557, 4030234, 4037940, 4045676, 4053441, 4061236, 4069062, 
		4076919, 4084807, 4092727, 4100679, 4108664, 4116681, 4124732, 4132817, 4140937, 4149091, 
		4157281, 4165506, 4173768, 4182067, 4190404, 4198778, 4207191, 4215643, 4224135, 4232667, 
		4241241, 4249855, 4258513, 4267213, 4275957, 4284745, 4293578, 4302458, 4311384, 4320357, 
		4329378, 4338449, 4347570, 4356741, 4365964, 4375240, 4384570, 4393954, 4403394, 4412891, 
		4422445, 4432059, 4441733, 4451468, 4461266, 4471127, 4481054, 4491048, 4501110, 4511241, 
		4521443, 4531719, 4542068, 4552493, 4562997, 4573580, 4584245, 4594993, 4605827, 4616749, 
		4627761, 4638866, 4650066, 4661363, 4672761, 4684262, 4695869, 4707585, 4719414, 4731358, 
		4743423, 4755610, 4767925, 4780371, 4792953, 4805675, 4818544, 4831563, 4844739, 4858077, 
		4871583, 4885266, 4899131, 4913186, 4927441, 4941902, 4956582, 4971488, 4986633, 5002029, 
		5017689, 5033627, 5049860, 5066403, 5083276, 5100501, 5118100, 5136099, 5154528, 5173418, 
		5192808, 5212740, 5233262, 5254430, 5276312, 5298984, 5322540, 5347095, 5372787, 5399792, 
		5428337, 5458722, 5491358, 5526840, 5566077, 5610602, 5663403, 5732199, 5898240
	};
	
	/**
	 * Shared row-major 4×4 buffer used by toTransform and fromTransform; each call overwrites it.
	 */
	public static float[] floatMatrix = { 
		0.0f, 0.0f, 0.0f, 0.0f, 
		0.0f, 0.0f, 0.0f, 0.0f, 
		0.0f, 0.0f, 0.0f, 0.0f, 
		0.0f, 0.0f, 0.0f, 1.0f
	};

    /**
     * Multiplying by this reciprocal avoids one float division per element.
     */
    private final static float fixedToFloat = 1.0f / FixedMath.ONE;
	
	/**
	 * Writes a row-major 4×4 float matrix where row r takes src[r], src[r+3], src[r+6] and the
	 * translation src[9+r] times scale. The 16.16 columns therefore become the float matrix's
	 * columns, and the bottom row is set to 0, 0, 0, 1. scale touches only the translation; dst
	 * needs at least 16 elements.
	 */
	public final static void toFloatArray(final int[] src, final float[] dst, final float scale) {
		dst[0] = src[0] * fixedToFloat;
		dst[1] = src[3] * fixedToFloat;
		dst[2] = src[6] * fixedToFloat;
		dst[3] = src[9] * scale * fixedToFloat;
		dst[4] = src[1] * fixedToFloat;
		dst[5] = src[4] * fixedToFloat;
		dst[6] = src[7] * fixedToFloat;
		dst[7] = src[10] * scale * fixedToFloat;
		dst[8] = src[2] * fixedToFloat;
		dst[9] = src[5] * fixedToFloat;
		dst[10] = src[8] * fixedToFloat;
		dst[11] = src[11] * scale * fixedToFloat;
		dst[12] = 0.0f;
		dst[13] = 0.0f;
		dst[14] = 0.0f;
		dst[15] = 1.0f;	
	}
	
	/**
	 * Uses the same layout as toFloatArray, built in the shared floatMatrix and loaded with
	 * Transform.set, which reads 16 floats in row-major order. Returns dst so the call can be
	 * chained.
	 */
	public final static Transform toTransform(final int[] m, final Transform dst, final float scale) {
		floatMatrix[0] = m[0] * fixedToFloat;
		floatMatrix[1] = m[3] * fixedToFloat;
		floatMatrix[2] = m[6] * fixedToFloat;
		floatMatrix[3] = m[9] * scale * fixedToFloat;
		floatMatrix[4] = m[1] * fixedToFloat;
		floatMatrix[5] = m[4] * fixedToFloat;
		floatMatrix[6] = m[7] * fixedToFloat;
		floatMatrix[7] = m[10] * scale * fixedToFloat;
		floatMatrix[8] = m[2] * fixedToFloat;
		floatMatrix[9] = m[5] * fixedToFloat;
		floatMatrix[10] = m[8] * fixedToFloat;
		floatMatrix[11] = m[11] * scale * fixedToFloat;
		floatMatrix[12] = 0.0f;
		floatMatrix[13] = 0.0f;
		floatMatrix[14] = 0.0f;
		floatMatrix[15] = 1.0f;	
		dst.set(floatMatrix);
		return dst;
	}
	
	/**
	 * Reverses the toTransform layout: Transform.get fills floatMatrix row-major, then each float
	 * column is truncated toward zero into the 12-int layout. The translation is multiplied by
	 * scale again, not divided, so a round trip restores it only when this scale is the reciprocal
	 * of the one given to toTransform. The bottom row is not read.
	 */
	public final static void fromTransform(final Transform src, final int[] dst, final float scale) {
		src.get(floatMatrix);
		
		dst[0] = (int)(floatMatrix[0] * FixedMath.ONE);
		dst[1] = (int)(floatMatrix[4] * FixedMath.ONE);
		dst[2] = (int)(floatMatrix[8] * FixedMath.ONE);
		dst[3] = (int)(floatMatrix[1] * FixedMath.ONE);
		dst[4] = (int)(floatMatrix[5] * FixedMath.ONE);
		dst[5] = (int)(floatMatrix[9] * FixedMath.ONE);
		dst[6] = (int)(floatMatrix[2] * FixedMath.ONE);
		dst[7] = (int)(floatMatrix[6] * FixedMath.ONE);
		dst[8] = (int)(floatMatrix[10] * FixedMath.ONE);
		dst[9] = (int)(floatMatrix[3] * scale * FixedMath.ONE);
		dst[10] = (int)(floatMatrix[7] * scale * FixedMath.ONE);
		dst[11] = (int)(floatMatrix[11] * scale * FixedMath.ONE);
	}	
		
	// Inverts a rigid transform: rotates the negated translation and transposes the rotation.
	public final static void invert(final int[] src, final int[] dst) {
		// A null dst is ignored. When src and dst differ, src is first copied into dst so the rest
		// can work in place.
		if (dst == null) {
			return;
		}
		if (src != dst) {
			copy(dst, src);
		}
		
		// The translation is saved and rewritten before the transpose, so each dot product uses an
		// original rotation column: the new translation is minus R-transposed times t.
		final int tx = dst[9];
		final int ty = dst[10];
		final int tz = dst[11];
		
		dst[9] = -(fixedMultiply(dst[0], tx) + fixedMultiply(dst[1], ty) + fixedMultiply(dst[2], tz));
		dst[10] = -(fixedMultiply(dst[3], tx) + fixedMultiply(dst[4], ty) + fixedMultiply(dst[5], tz));
		dst[11] = -(fixedMultiply(dst[6], tx) + fixedMultiply(dst[7], ty) + fixedMultiply(dst[8], tz));
		
		int tmp;
		// Swapping the three off-diagonal pairs transposes the rotation, which equals its inverse
		// only for an orthonormal rotation.
		tmp = dst[1]; dst[1] = dst[3]; dst[3] = tmp;
		tmp = dst[2]; dst[2] = dst[6]; dst[6] = tmp;
		tmp = dst[5]; dst[5] = dst[7]; dst[7] = tmp;
	}
	
	/**
	 * Copies only the nine rotation entries; dst keeps its translation.
	 */
	public final static void copyRotation(final int[] dst, final int[] src) {
		System.arraycopy(src, 0, dst, 0, 9);
	}
	
	/**
	 * Replaces lhs with lhs × rhs, where rhs is the matrix starting at rhs[offset]. Each result
	 * column is the lhs rotation applied to the matching rhs column, and the translation also adds
	 * lhs's own translation, so the result applies rhs first and lhs second. A null argument
	 * leaves lhs untouched. All reads finish before the copy from resultMatrix, so rhs may be the
	 * same array as lhs.
	 */
	public final static void multiply(final int[] lhs, final int[] rhs, final int offset) {
		if (lhs == null) return;
		if (rhs == null) return;
		resultMatrix[0] = fixedMultiply(lhs[0], rhs[offset + 0]) + 
				fixedMultiply(lhs[3], rhs[offset + 1]) + 
				fixedMultiply(lhs[6], rhs[offset + 2]);
		resultMatrix[3] = fixedMultiply(lhs[0], rhs[offset + 3]) + 
				fixedMultiply(lhs[3], rhs[offset + 4]) + 
				fixedMultiply(lhs[6], rhs[offset + 5]);
		resultMatrix[6] = fixedMultiply(lhs[0], rhs[offset + 6]) + 
				fixedMultiply(lhs[3], rhs[offset + 7]) + 
				fixedMultiply(lhs[6], rhs[offset + 8]);
		resultMatrix[9] = fixedMultiply(lhs[0], rhs[offset + 9]) + 
				fixedMultiply(lhs[3], rhs[offset + 10]) + 
				fixedMultiply(lhs[6], rhs[offset + 11]) + lhs[9];		
		
		resultMatrix[1] = fixedMultiply(lhs[1], rhs[offset + 0]) + 
				fixedMultiply(lhs[4], rhs[offset + 1]) + 
				fixedMultiply(lhs[7], rhs[offset + 2]);
		resultMatrix[4] = fixedMultiply(lhs[1], rhs[offset + 3]) + 
				fixedMultiply(lhs[4], rhs[offset + 4]) + 
				fixedMultiply(lhs[7], rhs[offset + 5]);
		resultMatrix[7] = fixedMultiply(lhs[1], rhs[offset + 6]) + 
				fixedMultiply(lhs[4], rhs[offset + 7]) + 
				fixedMultiply(lhs[7], rhs[offset + 8]);
		resultMatrix[10] = fixedMultiply(lhs[1], rhs[offset + 9]) + 
				fixedMultiply(lhs[4], rhs[offset + 10]) + 
				fixedMultiply(lhs[7], rhs[offset + 11]) + lhs[10];
				
		resultMatrix[2] = fixedMultiply(lhs[2], rhs[offset + 0]) + 
				fixedMultiply(lhs[5], rhs[offset + 1]) + 
				fixedMultiply(lhs[8], rhs[offset + 2]);
		resultMatrix[5] = fixedMultiply(lhs[2], rhs[offset + 3]) + 
				fixedMultiply(lhs[5], rhs[offset + 4]) + 
				fixedMultiply(lhs[8], rhs[offset + 5]);
		resultMatrix[8] = fixedMultiply(lhs[2], rhs[offset + 6]) + 
				fixedMultiply(lhs[5], rhs[offset + 7]) + 
				fixedMultiply(lhs[8], rhs[offset + 8]);		
		resultMatrix[11] = fixedMultiply(lhs[2], rhs[offset + 9]) + 
				fixedMultiply(lhs[5], rhs[offset + 10]) + 
				fixedMultiply(lhs[8], rhs[offset + 11]) + lhs[11];
		
		System.arraycopy(resultMatrix, 0, lhs, 0, 12);
	}
	
	/**
	 * Shared output buffer for multiply and multiplyFast; after a call it holds the last product.
	 */
	public static int[] resultMatrix = new int[12];
	
	/**
	 * Computes n × m and stores it in m, so m is applied first and n second. It reads both arrays
	 * from index 0 and, unlike multiply, has no null checks.
	 */
	public final static void multiplyFast(final int[] m, final int[] n, final int offset) {
		final int[] lhs = n;		
		final int[] rhs = m;
		resultMatrix[0] = fixedMultiply(lhs[0], rhs[0]) + 
				fixedMultiply(lhs[3], rhs[1]) + 
				fixedMultiply(lhs[6], rhs[2]);
		resultMatrix[3] = fixedMultiply(lhs[0], rhs[3]) + 
				fixedMultiply(lhs[3], rhs[4]) + 
				fixedMultiply(lhs[6], rhs[5]);
		resultMatrix[6] = fixedMultiply(lhs[0], rhs[6]) + 
				fixedMultiply(lhs[3], rhs[7]) + 
				fixedMultiply(lhs[6], rhs[8]);
		resultMatrix[9] = fixedMultiply(lhs[0], rhs[9]) + 
				fixedMultiply(lhs[3], rhs[10]) + 
				fixedMultiply(lhs[6], rhs[11]) + lhs[9];		
		
		resultMatrix[1] = fixedMultiply(lhs[1], rhs[0]) + 
				fixedMultiply(lhs[4], rhs[1]) + 
				fixedMultiply(lhs[7], rhs[2]);
		resultMatrix[4] = fixedMultiply(lhs[1], rhs[3]) + 
				fixedMultiply(lhs[4], rhs[4]) + 
				fixedMultiply(lhs[7], rhs[5]);
		resultMatrix[7] = fixedMultiply(lhs[1], rhs[6]) + 
				fixedMultiply(lhs[4], rhs[7]) + 
				fixedMultiply(lhs[7], rhs[8]);
		resultMatrix[10] = fixedMultiply(lhs[1], rhs[9]) + 
				fixedMultiply(lhs[4], rhs[10]) + 
				fixedMultiply(lhs[7], rhs[11]) + lhs[10];
				
		resultMatrix[2] = fixedMultiply(lhs[2], rhs[0]) + 
				fixedMultiply(lhs[5], rhs[1]) + 
				fixedMultiply(lhs[8], rhs[2]);
		resultMatrix[5] = fixedMultiply(lhs[2], rhs[3]) + 
				fixedMultiply(lhs[5], rhs[4]) + 
				fixedMultiply(lhs[8], rhs[5]);
		resultMatrix[8] = fixedMultiply(lhs[2], rhs[6]) + 
				fixedMultiply(lhs[5], rhs[7]) + 
				fixedMultiply(lhs[8], rhs[8]);		
		resultMatrix[11] = fixedMultiply(lhs[2], rhs[9]) + 
				fixedMultiply(lhs[5], rhs[10]) + 
				fixedMultiply(lhs[8], rhs[11]) + lhs[11];
		
		System.arraycopy(resultMatrix, 0, m, 0, 12);
	}
	
	/**
	 * Destination comes first, the reverse of System.arraycopy; all 12 entries are copied.
	 */
	public final static void copy(final int[] dst, final int[] src) {
		System.arraycopy(src, 0, dst, 0, 12);
	}
	
	/**
	 * Writes every entry, so m's previous contents do not matter.
	 */
	public final static void setIdentity(final int[] m) {
		m[8] = FixedMath.ONE;
		m[4] = FixedMath.ONE;
		m[0] = FixedMath.ONE;
		m[11] = 0;
		m[5] = 0;
		m[2] = 0;
		m[10] = 0;
		m[7] = 0;
		m[1] = 0;
		m[9] = 0;
		m[6] = 0;
		m[3] = 0;
	}
	
	/**
	 * The 16.16 factors go on the diagonal; every other entry, translation included, is zeroed.
	 */
	public final static void setScale(final int[] m, final int sx, final int sy, final int sz) {
		m[0] = sx;
		m[4] = sy;
		m[8] = sz;
		
		m[11] = 0;
		m[5] = 0;
		m[2] = 0;
		m[10] = 0;
		m[7] = 0;
		m[1] = 0;
		m[9] = 0;
		m[6] = 0;
		m[3] = 0;
	}
	
	/**
	 * Also resets the rotation part to identity, unlike setTranslationOnly, which touches only
	 * indices 9–11.
	 */
	public final static void setTranslation(final int[] m, final int x, final int y, final int z) {
		m[8] = FixedMath.ONE;
		m[4] = FixedMath.ONE;
		m[0] = FixedMath.ONE;
		m[5] = 0;
		m[2] = 0;
		m[7] = 0;
		m[1] = 0;		
		m[6] = 0;
		m[3] = 0;
		m[9] = x;
		m[10] = y;
		m[11] = z;
	}
	
	public final static void setTranslationOnly(final int[] m, final int x, final int y, final int z) {
		m[9] = x;
		m[10] = y;
		m[11] = z;
	}
	
	/**
	 * Converts the angle with angleToIndex, then builds a rotation about X: column 1 becomes (0,
	 * cos, sin) and column 2 (0, -sin, cos). The translation is cleared, and initSineTable must
	 * have run.
	 */
	public final static void setRotationX(final int[] m, final int a) {
		final int i = angleToIndex(a);
		final int sin = sin(i);
		final int cos = cos(i);
		m[0] = FixedMath.ONE;
		m[4] = cos;
		m[5] = sin;
		m[7] = -sin;
		m[8] = cos;
		m[11] = 0;
		m[10] = 0;
		m[9] = 0;
		m[6] = 0;
		m[3] = 0;
		m[2] = 0;
		m[1] = 0;
	}
	
	/**
	 * Column 0 becomes (cos, 0, -sin) and column 2 (sin, 0, cos), a rotation about Y; the
	 * translation is cleared.
	 */
	public final static void setRotationY(final int[] m, final int a) {
		final int i = angleToIndex(a);
		final int sin = sin(i);
		final int cos = cos(i);
		m[4] = FixedMath.ONE;
		m[0] = cos;
		m[2] = -sin;
		m[6] = sin;
		m[8] = cos;
		m[11] = 0;
		m[10] = 0;
		m[9] = 0;
		m[7] = 0;
		m[5] = 0;
		m[3] = 0;
		m[1] = 0;
	}
	
	/**
	 * Column 0 becomes (cos, sin, 0) and column 1 (-sin, cos, 0), a rotation about Z; the
	 * translation is cleared.
	 */
	public final static void setRotationZ(final int[] m, final int a) {
		final int i = angleToIndex(a);
		final int sin = sin(i);
		final int cos = cos(i);
		m[0] = cos;
		m[1] = sin;
		m[3] = -sin;
		m[4] = cos;
		m[8] = FixedMath.ONE;
		m[11] = 0;
		m[10] = 0;
		m[9] = 0;
		m[7] = 0;
		m[6] = 0;
		m[5] = 0;
		m[2] = 0;
	}

	/**
	 * Unpacks a quaternion stored in signed shorts and writes its rotation with zero translation.
	 * Type 2 packs four 8-bit components into two shorts, type 3 packs four 12-bit components into
	 * three shorts, and any other type reads four whole shorts. In each case every component ends
	 * up in the top bits of a short, so all share one scale.
	 */
	public final static void fromCompressedQuaternion(final int[] m, final short[] s,
			int offset, int type) {
		
		short qx;
		short qy;
		short qz;
		short qw;
		
		// offset++ is a post-increment: qx and qy come from the low and high bytes of s[offset],
		// and qz and qw from the next short.
		if(type == 2) {
			qx = (short)(( s[offset] & 0xff ) << 8 );
			qy = (short)( s[offset++] & 0xff00 );
			qz = (short)(( s[offset] & 0xff ) << 8 );
			qw = (short)( s[offset] & 0xff00 );
		} else if(type == 3) {
			// qx takes bits 0–11 of the first short; qy takes its top 4 bits plus the second
			// short's low byte. qz takes the second's high byte plus the third's low 4 bits, and
			// qw the third's top 12 bits. Each lands in bits 4–15 of its short.
			qx = (short)(( s[offset] & 0xfff ) << 4 );					
			qy = (short)(( ( s[offset] & 0xf000 ) >> 8 ) | ( ( s[offset + 1] & 0xff ) << 8 ));
			qz = (short)(( ( s[offset + 1] & 0xff00 ) >> 4 ) | ( ( s[offset + 2] & 0xf ) << 12 ));
			qw = (short)( s[offset + 2] & 0xfff0 );
		} else {
			qx = s[offset++];
			qy = s[offset++];
			qz = s[offset++];
			qw = s[offset];
		}			
		
		// Two shorts with 15 fraction bits multiply to 30 fraction bits, and the shift by 14
		// leaves 16, i.e. 16.16. Example: for qw = 32767 with the others 0, ww = 1073676289 >> 14
		// = 65532, just under ONE, giving a near-identity diagonal.
		final int xx = (qx * qx) >> 14;
		final int xy = (qx * qy) >> 14;
		final int xz = (qx * qz) >> 14;
		final int xw = (qx * qw) >> 14;
		final int yy = (qy * qy) >> 14;
		final int yz = (qy * qz) >> 14;
		final int yw = (qy * qw) >> 14;
		final int zz = (qz * qz) >> 14;
		final int zw = (qz * qw) >> 14;
		final int ww = (qw * qw) >> 14;
			
		// Quaternion-to-rotation formula written column by column, with m[0..2] as the first
		// column. A non-unit quaternion yields the rotation scaled by its squared norm.
		m[0] = ww + xx - yy - zz;
		m[1] = 2 * (xy + zw);
		m[2] = 2 * (xz - yw);
		m[3] = 2 * (xy - zw);
		m[4] = ww - xx + yy - zz;
		m[5] = 2 * (yz + xw);
		m[6] = 2 * (xz + yw);
		m[7] = 2 * (yz - xw);
		m[8] = ww - xx - yy + zz;

		m[9] = 0;
		m[10] = 0;
		m[11] = 0;		
	}

	/**
	 * Same conversion for a 16.16 quaternion at q[offset..offset+3] in x, y, z, w order, using
	 * fixedMultiply for the products.
	 */
	public final static void fromQuaternion(final int[] m, final int[] q, final int offset) {
		final int qx = q[offset + 0];
		final int qy = q[offset + 1];
		final int qz = q[offset + 2];
		final int qw = q[offset + 3];
		
		final int xx = fixedMultiply(qx, qx);
		final int xy = fixedMultiply(qx, qy);
		final int xz = fixedMultiply(qx, qz);
		final int xw = fixedMultiply(qx, qw);
		final int yy = fixedMultiply(qy, qy);
		final int yz = fixedMultiply(qy, qz);
		final int yw = fixedMultiply(qy, qw);
		final int zz = fixedMultiply(qz, qz);
		final int zw = fixedMultiply(qz, qw);
		final int ww = fixedMultiply(qw, qw);
			
		m[0] = ww + xx - yy - zz;
		m[1] = 2 * (xy + zw);
		m[2] = 2 * (xz - yw);
		m[3] = 2 * (xy - zw);
		m[4] = ww - xx + yy - zz;
		m[5] = 2 * (yz + xw);
		m[6] = 2 * (xz + yw);
		m[7] = 2 * (yz - xw);
		m[8] = ww - xx - yy + zz;

		m[9] = 0;
		m[10] = 0;
		m[11] = 0;
	}

	/**
	 * Builds the factor in the shared tempMatrix and right-multiplies, so m becomes m × S and the
	 * scale acts before m's own rotation and translation.
	 */
	public final static void applyScale(final int[] m, final int sx, final int sy, final int sz) {
		setScale(tempMatrix, sx, sy, sz);
		multiply(m, tempMatrix, 0);
	}
	
	/**
	 * Composes the rotation on the right of m, so it happens before m's existing transform;
	 * initSineTable must have run.
	 */
	public final static void applyRotationX(final int[] m, final int a) {
		setRotationX(tempMatrix, a);
		multiply(m, tempMatrix, 0);
	}
	
	public final static void applyRotationY(final int[] m, final int a) {
		setRotationY(tempMatrix, a);
		multiply(m, tempMatrix, 0);
	}
	
	public final static void applyRotationZ(final int[] m, final int a) {
		setRotationZ(tempMatrix, a);
		multiply(m, tempMatrix, 0);
	}
	
	/**
	 * Shared scratch for the apply methods; each call overwrites it.
	 */
	public static int[] tempMatrix = new int[12];		

	static {
		new FixedMath();
	}
	
	/**
	 * Holds the blended result of slerp, which returns this same array, so a caller must copy it
	 * before calling slerp again.
	 */
	public static int[] quatBuffer = new int[4];
	
	/**
	 * Squaring 256.0 (2^24) or more exceeds int range and wraps.
	 */
	public final static int square(final int x) {
		return fixedMultiply(x, x);
	}
	
	/**
	 * Blends two 16.16 quaternions with weights 1 - t and t, where t = numerator / denominator,
	 * then renormalizes the linear blend. A zero denominator or t = 0 returns q1 itself, and iT
	 * equal to ONE returns q2 itself; otherwise the result is quatBuffer. Example: numerator 1 and
	 * denominator 4 give iT 16384 and weight1 49152.
	 */
	public final static int[] slerp(final int[] q1, final int[] q2, final int numerator,
			final int denominator) {
		
		if (denominator == 0) {
			return q1;
		}
		final float t = (float)numerator / denominator;
		final int iT = FixedMath.floatToFixed(t);
		// t outside 0..1 is not clamped: iT above ONE makes weight1 negative and extrapolates past
		// q2.
		if (0.0f == t) {
			return q1;
		} else if (FixedMath.ONE == iT) {
			return q2;
		}
		
		int weight1 = FixedMath.ONE - iT;
		int weight2 = iT;	
	
		int x1 = q1[0];
		int y1 = q1[1];
		int z1 = q1[2];
		int w1 = q1[3];
		int x2 = q2[0];
		int y2 = q2[1];
		int z2 = q2[2];
		int w2 = q2[3];
		
		// Testing whether |q2 - q1|² exceeds |q2 + q1|² is the same as testing for a negative dot
		// product. If so, q2's weight is negated to blend toward -q2, which gives the same
		// rotation by the shorter path.
		final int differenceSquared = square(x2 - x1) + square(y2 - y1) + square(z2 - z1) + square(w2 - w1);
		final int sumSquared = square(x2 + x1) + square(y2 + y1) + square(z2 + z1) + square(w2 + w1);
		if (differenceSquared > sumSquared)
			weight2 = -weight2;
		
		quatBuffer[0] = fixedMultiply(weight1, x1) + fixedMultiply(weight2, x2);
		quatBuffer[1] = fixedMultiply(weight1, y1) + fixedMultiply(weight2, y2);
		quatBuffer[2] = fixedMultiply(weight1, z1) + fixedMultiply(weight2, z2);
		quatBuffer[3] = fixedMultiply(weight1, w1) + fixedMultiply(weight2, w2);
		
		// A zero length, or one already exactly ONE, is returned undivided, which also keeps
		// fixedDivide from dividing by zero.
		int len = square(quatBuffer[0]) + square(quatBuffer[1]) + square(quatBuffer[2]) + square(quatBuffer[3]);		
		len = fixedSqrt(len);		
		if (len == 0 || len == FixedMath.ONE)
			return quatBuffer;
		quatBuffer[0] = fixedDivide(quatBuffer[0], len);
		quatBuffer[1] = fixedDivide(quatBuffer[1], len);
		quatBuffer[2] = fixedDivide(quatBuffer[2], len);
		quatBuffer[3] = fixedDivide(quatBuffer[3], len);
		return quatBuffer;
	}
}
