/*
 * Encodes bytes as standard Base64 text with '=' padding and decodes such text back, using two
 * lookup tables filled once in the static block. encode turns each 3-byte block into 4 characters
 * and pads a trailing 1 or 2 bytes. decode removes whitespace, requires a multiple of 4
 * characters, and strictly decodes every quadruple except the last, which it reads together with
 * its padding. Null input gives null from both methods, and decode's checks return null on bad
 * length, characters or padding.
 */
package com.velvalin.paylibrary.base64;

public final class Base64 {

	private static final int BASE64_ALPHABET_SIZE = 64;
	private static final int ASCII_SIZE = 128;

	private static final int INPUT_BITS_PER_BLOCK = 24;
	private static final int BITS_PER_BYTE = 8;
	private static final int BITS_PER_HALF_BYTE_PAIR = 16;
	private static final int NIBBLE_BITS = 4;
	/**
	 * A byte promoted to int keeps its sign in the upper bits, so b & this mask is 0 exactly when
	 * the byte is non-negative.
	 */
	private static final int BYTE_SIGN_MASK = 0xffffff80;

	/**
	 * Base64 的填充字符。
	 */
	private static char PAD_CHAR = '=';

	/**
	 * Indexed by ASCII code, this table holds each alphabet character's 6-bit value and -1 for
	 * every other code, '=' included.
	 */
	private static byte[] DECODE_TABLE;

	private static char[] ENCODE_TABLE;

	static {
		DECODE_TABLE = new byte[ASCII_SIZE];
		ENCODE_TABLE = new char[BASE64_ALPHABET_SIZE];

		// 根据RFC对解码表进行初始化。
		for (int i = 0; i < ASCII_SIZE; i++) {
			DECODE_TABLE[i] = -1;
		}
		for (int i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}

		for (int i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}

		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		//初始化编码表
		for (int i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = (char) ('A' + i);
		}

		for (int i = 26, k = 0; i <= 51; i++, k++) {
			ENCODE_TABLE[i] = (char) ('a' + k);
		}

		for (int i = 52, k = 0; i <= 61; i++, k++) {
			ENCODE_TABLE[i] = (char) ('0' + k);
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	/**
	 * 检查该字符是否为空白。
	 * 
	 * @param octect
	 *            测试的字符
	 * @return 如果字符是空白，那么为true；否则，为false
	 */

	private static boolean isWhitespace(char octect) {
		return (octect == 0x20 || octect == 0xd || octect == 0xa || octect == 0x9);
	}

	/**
	 * 检查该字符是否为Base64填充字符。
	 * 
	 * @param octect
	 *            测试的字符
	 * @return 如果字符为Base64填充字符，那么为true；否则，为false。
	 */
	private static boolean isPadding(char octect) {
		return (octect == PAD_CHAR);
	}

	/**
	 * 检查该字符是否为Base64字母表中的有效字符。
	 * 
	 * @param octect
	 *            测试的字符
	 * @return 如果字符为Base64字母表中的有效字符，那么为true；否则，为false
	 */
	private static boolean isValidBase64Char(char octect) {
		// The < 0x80 test keeps the index within DECODE_TABLE's 128 entries.
		return (octect < 0x80 && DECODE_TABLE[octect] != -1);
	}

	/**
	 * 将一个byte[]的信息编码为Base64 string.
	 * 
	 * @param binaryData
	 *            byte[]
	 * @return 包含Base64数据的字符串
	 */
	public static String encode(byte[] binaryData) {
		if (binaryData == null) {
			return null;
		}

		int binaryDataLength = binaryData.length;
		int binaryDataBitLength = binaryDataLength * BITS_PER_BYTE;
		if (binaryDataBitLength == 0) {
			return "";
		}

		int lengthDataBitsRemainder = binaryDataBitLength % INPUT_BITS_PER_BLOCK;
		int encodedBlockCount = binaryDataBitLength / INPUT_BITS_PER_BLOCK;
		// The leftover bits are 0, 8 or 16. For 4 bytes, 32 bits give 1 full block with 8 bits
		// left over, so 2 blocks and 8 characters are allocated.
		int totalBlockCount = (lengthDataBitsRemainder == 0) ? (encodedBlockCount)
				: (encodedBlockCount + 1);

		char[] base64Data = new char[totalBlockCount * 4];
		byte k, l, b1, b2, b3, b1Temp, b2Temp, b3Temp;
		int encodedIndex = 0;
		int dataIndex = 0;

		for (int i = 0; i < encodedBlockCount; i++) {
			b1 = binaryData[dataIndex++];
			b2 = binaryData[dataIndex++];
			b3 = binaryData[dataIndex++];

			// 使用逻辑移位将负数转换为正数。

			k = (byte) (b2 & 0x0f);
			l = (byte) (b1 & 0x03);
			// >> on a negative byte shifts in copies of the sign bit, and the XOR clears them. For
			// 0xFF, -1 >> 2 ^ 0xc0 cast to byte is 0x3F (63), the same result as an unsigned
			// shift.
			b1Temp = (byte) ((b1 & BYTE_SIGN_MASK) == 0 ? b1 >> 2
					: b1 >> 2 ^ 0xc0);
			b2Temp = (byte) ((b2 & BYTE_SIGN_MASK) == 0 ? b2 >> 4
					: b2 >> 4 ^ 0xf0);
			b3Temp = (byte) ((b3 & BYTE_SIGN_MASK) == 0 ? b3 >> 6
					: b3 >> 6 ^ 0xfc);


			// For "Man" (77, 97, 110): 77>>2 is 19 'T', 6|(1<<4) is 22 'W', (1<<2)|1 is 5 'F', and
			// 110&0x3f is 46 'u', giving "TWFu".
			base64Data[encodedIndex++] = ENCODE_TABLE[b1Temp];
			base64Data[encodedIndex++] = ENCODE_TABLE[b2Temp | (l << 4)];
			base64Data[encodedIndex++] = ENCODE_TABLE[k << 2 | b3Temp];
			base64Data[encodedIndex++] = ENCODE_TABLE[b3 & 0x3f];
		}

		switch (lengthDataBitsRemainder) {
		// One leftover byte fills two characters, zero-filled on the right, followed by two '='.
		// For example, "M" (77) gives 'T' (19) and 'Q' (1<<4 = 16), producing "TQ==".
		case BITS_PER_BYTE:
			b1 = binaryData[dataIndex];
			k = (byte) (b1 & 0x03);
			b1Temp = (byte) ((b1 & BYTE_SIGN_MASK) == 0 ? b1 >> 2
					: b1 >> 2 ^ 0xc0);

			base64Data[encodedIndex++] = ENCODE_TABLE[b1Temp];
			base64Data[encodedIndex++] = ENCODE_TABLE[(k << 4)];
			base64Data[encodedIndex++] = PAD_CHAR;
			base64Data[encodedIndex++] = PAD_CHAR;
			break;
		// Two leftover bytes fill three characters plus one '='. For example, "Ma" gives 'T', 'W'
		// and 'E' from (97 & 0x0f) << 2 = 4, producing "TWE=".
		case BITS_PER_HALF_BYTE_PAIR:
			b1 = binaryData[dataIndex];
			b2 = binaryData[dataIndex + 1];
			k = (byte) (b1 & 0x03);
			l = (byte) (b2 & 0x0f);
			b1Temp = (byte) ((b1 & BYTE_SIGN_MASK) == 0 ? b1 >> 2
					: b1 >> 2 ^ 0xc0);
			b2Temp = (byte) ((b2 & BYTE_SIGN_MASK) == 0 ? b2 >> 4
					: b2 >> 4 ^ 0xf0);

			base64Data[encodedIndex++] = ENCODE_TABLE[b1Temp];
			base64Data[encodedIndex++] = ENCODE_TABLE[b2Temp | (k << 4)];
			base64Data[encodedIndex++] = ENCODE_TABLE[(l << 2)];
			base64Data[encodedIndex++] = PAD_CHAR;
			break;
		default:
		}
		return new String(base64Data);
	}

	/**
	 * 将一个Base64字符串解码为byte[]数组。
	 * 
	 * @param base64String
	 *            编码的Base64字符串
	 * 
	 * @return byte[]数组
	 */
	public static byte[] decode(String base64String) {
		if (base64String == null) {
			return null;
		}
		// toCharArray returns a new array, so stripping whitespace in place leaves the caller's
		// string unchanged.
		char[] base64Data = base64String.toCharArray();

		// 去除空白符号，然后确保该字符串是四的倍数。
		int actualLength = stripWhitespace(base64Data);

		if ((actualLength % 4) != 0) { // not a legal Base64 string if the length is not a multiple of 4
			return null;
		}

		int numberQuadruple = (actualLength / 4);

		if (numberQuadruple == 0)
			return new byte[0];

		byte decodedData[];
		byte b1, b2, b3, b4; // 用于取出4个字符，解码为字节数组
		char c1, c2, c3, c4; // 临时的字符

		int i = 0, encodedIndex = 0, dataIndex = 0;
		decodedData = new byte[numberQuadruple * 3];

		// Every quadruple except the last must consist of four alphabet characters, so a '='
		// anywhere before the final quadruple gives null.
		for (; i < numberQuadruple - 1; i++) {

			if (!isValidBase64Char(c1 = base64Data[dataIndex++])
					|| !isValidBase64Char(c2 = base64Data[dataIndex++])
					|| !isValidBase64Char(c3 = base64Data[dataIndex++])
					|| !isValidBase64Char(c4 = base64Data[dataIndex++])) {
				return null;
			}

			b1 = DECODE_TABLE[c1];
			b2 = DECODE_TABLE[c2];
			b3 = DECODE_TABLE[c3];
			b4 = DECODE_TABLE[c4];

			decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
			// The byte casts keep only the low 8 bits of each assembled value, and & 0xf keeps the
			// low four bits of b3 >> 2.
			decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
			decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);
		}

		if (!isValidBase64Char(c1 = base64Data[dataIndex++])
				|| !isValidBase64Char(c2 = base64Data[dataIndex++])) {
			return null;// 如果c1和c2的其中之一不是字符，这个字符串就无效了，返回。
		}

		b1 = DECODE_TABLE[c1];
		b2 = DECODE_TABLE[c2];

		c3 = base64Data[dataIndex++];
		c4 = base64Data[dataIndex++];// 获得c3和c4。

		if (!isValidBase64Char(c3) || !isValidBase64Char(c4)) {
			// c3或c4不是Base64字符，按填充处理。
			if (isPadding(c3) && isPadding(c4)) {
				// Only b2's top 2 bits belong to the output byte, so any set low bits reject the
				// text. "TQ==" passes: b2 is 16, and 19<<2 | 16>>4 = 77.
				if ((b2 & 0xf) != 0)// 包含没有必要的位数
					return null;
				// encodedIndex equals i * 3 at this point, so the copied full blocks are followed
				// directly by the single byte.
				byte[] tmp = new byte[i * 3 + 1];
				System.arraycopy(decodedData, 0, tmp, 0, i * 3);
				tmp[encodedIndex] = (byte) (b1 << 2 | b2 >> 4);
				return tmp;
			} else if (!isPadding(c3) && isPadding(c4)) {
				b3 = DECODE_TABLE[c3];
				// Only b3's top 4 bits belong to the output, so its low 2 bits must be zero.
				if ((b3 & 0x3) != 0)// 包含没有必要的位数
					return null;
				byte[] tmp = new byte[i * 3 + 2];
				System.arraycopy(decodedData, 0, tmp, 0, i * 3);
				tmp[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
				tmp[encodedIndex] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
				return tmp;
			} else {
				// Reached when c3 is '=' but c4 is not, or when neither is '=' yet one lies
				// outside the alphabet.
				return null;
			}
		} else {

			b3 = DECODE_TABLE[c3];
			b4 = DECODE_TABLE[c4];
			decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
			decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
			decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);

		}
		return decodedData;
	}

	/**
	 * 从Base64字符串中除去空白字符，包括空格、制表符、回车符、换行符。
	 * 
	 * @param data
	 *            Base64
	 * 
	 * @return 除去空白字符的Base64字符串，长度
	 */
	private static int stripWhitespace(char[] data) {
		if (data == null) {
			return 0;
		}

		int size = data.length;
		int index = 0;
		int newSize = 0;

		// Moves non-whitespace characters to the front of the array in one pass and returns how
		// many there are. Characters beyond that count are ignored.
		while (index < size) {
			if (!isWhitespace(data[index])) {
				data[newSize++] = data[index];
			}
			index++;
		}
		return newSize;
	}

}
