package app.util2;

/**
 * Utility methods for converting byte arrays to base64.
 */
public class Base64Encoder
{
    /** The equals sign (=) as a byte. */
    private final static byte EQUALS_SIGN       = (byte)'=';

    /**
     * The new line inserted after every {@code Integer.MAX_VALUE} encoded bytes.
     */
    private final static byte[] NEW_LINE    = {'\n'};

    /**
     * Translates a byte array into a base64 string.
     *
     * @param inBuff byte array to translate
     */
    public static String encode( final byte[] inBuff )
    {
        // lineLength grows in steps of 4 and Integer.MAX_VALUE is odd, so no separator is ever
        // written and the result is one unbroken line. A null array throws NullPointerException
        // here when its length is read.
        return _encode( inBuff, 0, inBuff.length, NEW_LINE, Integer.MAX_VALUE );
    }

    /** The 64 valid Base64 values. */
    public final static byte[] ALPHABET =
            { (byte)'A', (byte)'B', (byte)'C', (byte)'D', (byte)'E', (byte)'F', (byte)'G',
                    (byte)'H', (byte)'I', (byte)'J', (byte)'K', (byte)'L', (byte)'M', (byte)'N',
                    (byte)'O', (byte)'P', (byte)'Q', (byte)'R', (byte)'S', (byte)'T', (byte)'U',
                    (byte)'V', (byte)'W', (byte)'X', (byte)'Y', (byte)'Z', (byte)'a', (byte)'b',
                    (byte)'c', (byte)'d', (byte)'e', (byte)'f', (byte)'g', (byte)'h', (byte)'i',
                    (byte)'j', (byte)'k', (byte)'l', (byte)'m', (byte)'n', (byte)'o', (byte)'p',
                    (byte)'q', (byte)'r', (byte)'s', (byte)'t', (byte)'u', (byte)'v',
                    (byte)'w', (byte)'x', (byte)'y', (byte)'z',
                    (byte)'0', (byte)'1', (byte)'2', (byte)'3', (byte)'4', (byte)'5',
                    (byte)'6', (byte)'7', (byte)'8', (byte)'9', (byte)'+', (byte)'/' };
    /**
     * Encodes a byte array into Base64 notation.
     *
     * @param source The data to convert
     * @param off Offset in array where conversion should begin
     * @param len Length of data to convert
     * @param newLine The line separator
     * @param newLineLen Line length passed by the caller
     */
    private static String _encode( final byte[] source, final int off, final int len, final byte[] newLine, final int newLineLen )
    {

        // Each group or partial group of 3 bytes becomes four chars,
        // plus room for line separators.
        final int     outLen = 4*((len+2)/3);
        // Example: 5 input bytes give outLen 4*((5+2)/3) = 8 and newLines 0. An empty array gives
        // 0 and a zero-length result.
        final int     newLines = (int)(double)( (double)outLen / (double)Integer.MAX_VALUE );
        final byte[] outBuff  = new byte[ outLen + newLines ];
        int d = 0;
        int e = 0;
        // Full 3-byte groups run while d < len-2. For len 5 the loop stops after d = 0, leaving
        // two bytes for the tail.
        int len2 = len-2;
        int lineLength = 0;
        for( ; d < len2; d+=3, e+=4 ){
            handle3to4BinaryBytes(source, d+off, outBuff, e );
            lineLength +=4;
            if( lineLength == Integer.MAX_VALUE ){
                outBuff[e+4] = newLine[0];
                e++;
                lineLength = 0;
            } // end if: end of line
        } // end for: each piece of array

        // One or two leftover bytes become one group padded with '='. Two bytes give one '=' and
        // one byte gives two, so "Ma" encodes to "TWE=".
        if( d < len ){
            handle3to4BinaryBytes(source, d+off, len - d, outBuff, e );
            lineLength += 4;
            if( lineLength == Integer.MAX_VALUE ){
                outBuff[e+4] = newLine[0];
                e++;
            } // end if: end of line
        } // end if: some padding needed
        return new String( outBuff );
    }
    /**
     * Encodes up to three bytes of the array <var>source</var>
     * and writes the resulting four Base64 bytes to <var>destination</var>.
     * The source and destination arrays can be manipulated
     * anywhere along their length by specifying
     * <var>srcOffset</var> and <var>destOffset</var>.
     * This method does not check to make sure your arrays
     * are large enough to accomodate <var>srcOffset</var> + 3 for
     * the <var>source</var> array or <var>destOffset</var> + 4 for
     * the <var>destination</var> array.
     * The actual number of significant bytes in your array is
     * given by <var>numSigBytes</var>.
     *
     * @param source the array to convert
     * @param srcOffset the index where conversion begins
     * @param numSigBytes the number of significant bytes in your array
     * @param destination the array to hold the conversion
     * @param destOffset the index where output will be put
     * @return the <var>destination</var> array
     */
    private static byte[] handle3to4BinaryBytes( final byte[] source, final int srcOffset, final int numSigBytes,final byte[] destination, final int destOffset ){


        //           1         2         3
        // 01234567890123456789012345678901 Bit position
        // --------000000001111111122222222 Array position from threeBytes
        // --------|    ||    ||    ||    | Six bit groups to index ALPHABET
        //          >>18  >>12  >> 6  >> 0  Right shift necessary
        //                0x3f  0x3f  0x3f  Additional AND

        // Create buffer with zero-padding if there are only one or two
        // significant bytes passed in the array.
        // We have to shift left 24 in order to flush out the 1's that appear
        // when Java treats a value as negative that is cast from a byte to an int.
        int i = numSigBytes > 0 ? ((source[ srcOffset     ] << 24) >>>  8) : 0;

        // Example: byte 0xFF widens to int -1; << 24 gives 0xFF000000, and >>> 16 leaves
        // 0x0000FF00 with no sign bits.
        i |= numSigBytes > 1 ? ((source[ srcOffset + 1 ] << 24) >>> 16) : 0;
        i |= numSigBytes > 2 ? ((source[ srcOffset + 2 ] << 24) >>> 24) : 0;

        // Any numSigBytes outside 1 to 3 leaves destination untouched.
        switch( numSigBytes )
        {
        case 3:
            // The top sextet needs no mask: i holds at most 24 bits, so i >>> 18 is already 0 to
            // 63.
            destination[ destOffset     ] = ALPHABET[ i >>> 18        ];
            destination[ destOffset + 1 ] = ALPHABET[ (i >>> 12) & 0x3f ];
            destination[ destOffset + 2 ] = ALPHABET[ (i >>>  6) & 0x3f ];
            destination[ destOffset + 3 ] = ALPHABET[ (i       ) & 0x3f ];
            return destination;

        case 2:
            destination[ destOffset     ] = ALPHABET[ i >>> 18        ];
            destination[ destOffset + 1 ] = ALPHABET[ (i >>> 12) & 0x3f ];
            destination[ destOffset + 2 ] = ALPHABET[ (i >>>  6) & 0x3f ];
            // Only 16 input bits exist, so the last sextet is all padding and is written as '='.
            destination[ destOffset + 3 ] = EQUALS_SIGN;
            return destination;

        case 1:
            destination[ destOffset     ] = ALPHABET[ i >>> 18        ];
            destination[ destOffset + 1 ] = ALPHABET[ (i >>> 12) & 0x3f ];
            // One byte fills 8 bits: the first char takes 6, the second takes 2 plus four zero
            // bits, and the last two are '='.
            destination[ destOffset + 2 ] = EQUALS_SIGN;
            destination[ destOffset + 3 ] = EQUALS_SIGN;
            return destination;

        default:
            return destination;
        } // end switch
    } // end handle3to4Bytes
    /**
     * Encodes three bytes of the array <var>source</var>
     * and writes the resulting four Base64 bytes to <var>destination</var>.
     * The source and destination arrays can be manipulated
     * anywhere along their length by specifying
     * <var>srcOffset</var> and <var>destOffset</var>.
     * This method does not check to make sure your arrays
     * are large enough to accomodate <var>srcOffset</var> + 3 for
     * the <var>source</var> array or <var>destOffset</var> + 4 for
     * the <var>destination</var> array.
     *
     * @param source the array to convert
     * @param srcOffset the index where conversion begins
     * @param destination the array to hold the conversion
     * @param destOffset the index where output will be put
     * @return the <var>destination</var> array
     */
    private static byte[] handle3to4BinaryBytes( final byte[] source, final int srcOffset,final byte[] destination, final int destOffset ){


        //           1         2         3
        // 01234567890123456789012345678901 Bit position
        // --------000000001111111122222222 Array position from threeBytes
        // --------|    ||    ||    ||    | Six bit groups to index ALPHABET
        //          >>18  >>12  >> 6  >> 0  Right shift necessary
        //                0x3f  0x3f  0x3f  Additional AND

        // We have to shift left 24 in order to flush out the 1's that appear
        // when Java treats a value as negative that is cast from a byte to an int.
        int i = ((source[ srcOffset     ] << 24) >>>  8);
        i |= ((source[ srcOffset + 1 ] << 24) >>> 16);
        i |= ((source[ srcOffset + 2 ] << 24) >>> 24);

            destination[ destOffset     ] = ALPHABET[ i >>> 18        ];
            destination[ destOffset + 1 ] = ALPHABET[ (i >>> 12) & 0x3f ];
            destination[ destOffset + 2 ] = ALPHABET[ (i >>>  6) & 0x3f ];
            destination[ destOffset + 3 ] = ALPHABET[ (i       ) & 0x3f ];
            return destination;

    } // end handle3to4Bytes

}
