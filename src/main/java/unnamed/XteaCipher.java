package unnamed;

/**
 * <p>Encrypts and decrypts byte arrays with a TEA-style block cipher.</p>
 */
public final class XteaCipher {

    /** Key used to encrypt or decrypt data. */
    private int[] key;

    /**
     * <p>Creates a new <code>XteaCipher</code> instance.</p>
     *
     * @param key Key to use. This key must contain at least 16 bytes of data. If more data is used, further bytes will be ignored. 
     */
    public XteaCipher(byte[] key) {
        // initialize key
        this.key = new int[4];

        // guard against insufficient KEY datas
        if (key == null) {
            throw new RuntimeException("Invalid key: Key was null");
        } else if (key.length < 16) {
            throw new RuntimeException("Invalid key: Length was less than 16 bytes");
        }

        // load cipher KEY
        int idx = 0;
        // Key words are read little-endian, unlike the big-endian data packing: bytes 01 02 03 04
        // give 0x04030201. Bytes after the first 16 are ignored.
        for (int i = 0; i < 4; ++i) {
            // convert little-endian bytes to int
            this.key[i] = ((((int) key[idx++] & 0xFF) << 0) | (((int) key[idx++] & 0xFF) << 8) |
                    (((int) key[idx++] & 0xFF) << 16) | (((int) key[idx++] & 0xFF) << 24));
        }
    }

    /**
     * <p>Encrypts the specified data array. The result starts with the length of the input, followed by the input padded to whole
     * 8-byte blocks.</p>
     *
     * @param inputData Data to encrypt.
     * @return The padded and encrypted data.
     */
    public final byte[] encrypt(byte[] inputData) {
        // calculate count of padded blocks (make sure we have an uneven number!)
        int numBlocks = ((inputData.length / 8) + (inputData.length % 8 == 0 ? 0 : 1));
        // Two ints per 8-byte block plus the length word, so the count is always odd, as encipher
        // requires. 13 bytes give 2 blocks, 5 ints and 20 output bytes, and empty input gives 4
        // bytes. Unused tail bytes stay zero.
        int[] dataPadded = new int[(numBlocks * 2) + 1];

        // always make first integer the padded length
        dataPadded[0] = inputData.length;

        // start populating actual data
        XteaCipher.packBytes(inputData, dataPadded, 1);

        // encipher the data
        XteaCipher.encipher(dataPadded, key);

        // return the length word followed by the enciphered blocks
        return XteaCipher.unpackBytes(dataPadded, 0, dataPadded.length * 4);
    }

    /**
     * <p>Decrypts the specified data array as produced by <code>encrypt</code>.</p>
     *
     * @param inputData Data to decrypt.
     * @return The unpadded and decrypted data, or <code>null</code> if the input size is invalid.
     */
    public final byte[] decrypt(byte[] inputData) {
        // guard against non-div-by-4 sizes
        if ((inputData.length % 4) != 0) {
            return null;
        }

        // the length word plus whole 8-byte blocks always give an odd number of ints
        if (((inputData.length / 4) % 2) != 1) {
            return null;
        }

        // integer array storing all data to decipher
        int[] dataPadded = new int[inputData.length / 4];

        // The length word comes back unchanged from decipher, which starts at index 1. A value
        // that is negative or larger than the bytes that follow makes unpackBytes return null.
        XteaCipher.packBytes(inputData, dataPadded, 0);

        // decipher the data. please note that the first int holds our unpadded size.
        XteaCipher.decipher(dataPadded, key);

        // return data by removing the first integer (=padding)
        return XteaCipher.unpackBytes(dataPadded, 1, dataPadded[0]);
    }

    /**
     * <p>Encrypts the specified <code>int</code> array in place, starting at index 1; index 0 holds the message length.</p>
     *
     * @param data Array containing the data to encipher. This will also contain the resulting enciphered
     * data. 
     * @param key Encryption/decryption key.
     */
    private static void encipher(int[] data, int[] key) {
        // An even length returns with the data untouched. Index 0 is skipped, so the length word
        // stays unenciphered in the output.
        if (data.length % 2 != 1) {
            return;
        }

        // cache maximum index
        int maxIndex = data.length;

        // when enciphering, we have to read and write two integers at once!
        for (int i = 1; i < maxIndex; i += 2) {
            // Each 8-byte pair starts again from sum 0 and is enciphered on its own with the same
            // key. Round count, delta and key order must match decipher exactly.
            int NumberRotations = 32;
            // create the delta variable used by the algorithm
            int delta = 0x9E3779B9;
            // copy the content of our two data indices so we may modify them
            int v0 = data[i];
            int v1 = data[i + 1];
            // create sum
            int sum = 0;

            // encipher this data
            while (NumberRotations-- > 0) {
                // increment sum by delta
                sum += delta;

                // encipher two int values within this index
                v0 += ((((v1 << 4) + key[0]) ^ v1) + (sum ^ (v1 >>> 5))) + key[1];
                // v0 mixes in key[0] and key[1], and v1 mixes in key[2] and key[3]. v1 uses the
                // already updated v0.
                v1 += ((((v0 << 4) + key[2]) ^ v0) + (sum ^ (v0 >>> 5))) + key[3];
            }

            // override source data with enciphered data (we may now have negative or out of bounds int values!)
            data[i] = v0;
            data[i + 1] = v1;
        }
    }

    /**
     * <p>Decrypts the specified <code>int</code> array in place, starting at index 1; index 0 holds the message length.</p>
     *
     * @param data Array containing the data to decipher. This will also contain the resulting deciphered
     * data. 
     * @param key Encryption/decryption key.
     */
    private static void decipher(int[] data, int[] key) {
        if (data.length % 2 != 1) {
            return;
        }

        // cache maximum index
        int maxIndex = data.length;

        // when deciphering, we have to read and write two integers at once!
        for (int i = 1; i < maxIndex; i += 2) {
            int NumberRotations = 32;
            // create the delta variable used by the algorithm
            int delta = 0x9E3779B9;
            // copy the content of our two data indices so we may modify them
            int v0 = data[i];
            int v1 = data[i + 1];
            // sum after 32 rounds of enciphering
            int sum = 0xC6EF3720;

            // Rounds run in reverse: sum starts at its value after 32 encipher rounds, and v1 is
            // undone before v0. Changing the round count in encipher needs a matching start sum
            // here.
            while (NumberRotations-- > 0) {
                // de-encipher two int values within this index
                v1 -= ((((v0 << 4) + key[2]) ^ v0) + (sum ^ (v0 >>> 5))) + key[3];
                v0 -= ((((v1 << 4) + key[0]) ^ v1) + (sum ^ (v1 >>> 5))) + key[1];

                // decrement the sum value
                sum -= delta;
            }

            // set source data indices to de-enciphered values
            data[i] = v0;
            data[i + 1] = v1;
        }
    }

    /**
     * <p>Packs the bytes big-endian into the <code>int</code> array, starting at the specified index.</p>
     *
     * @param source Bytes to pack.
     * @param target Array receiving the packed ints.
     * @param offset Index of the first int to write.
     */
    private static void packBytes(byte[] source, int[] target, int offset) {
        // Input that cannot fit returns without writing anything.
        if (offset + source.length / 4 > target.length) {
            return;
        }

        int i = 0;
        int shift = 24;
        int index = offset;
        if (offset < target.length) {
            // Each int is zeroed before bytes are ORed in, since |= accumulates. Bytes go in
            // big-endian: 01 02 03 04 05 give 0x01020304 and 0x05000000.
            target[offset] = 0;
        }
        for (; i < source.length; i++) {
            target[index] |= (source[i] & 0xFF) << shift;
            if (shift == 0) {
                shift = 24;
                index++;
                if (index < target.length) {
                    target[index] = 0;
                }
            } else {
                shift -= 8;
            }
        }
    }

    /**
     * <p>Unpacks big-endian bytes from the <code>int</code> array, starting at the specified index.</p>
     *
     * @param source Ints to unpack.
     * @param offset Index of the first int to read.
     * @param length Number of bytes to return.
     * @return The unpacked bytes, or <code>null</code> if the length is negative or the array holds too few bytes.
     */
    private static byte[] unpackBytes(int[] source, int offset, int length) {
        // The shift binds after the subtraction, so this checks length against 4 bytes per int
        // from offset on.
        if (length < 0 || length > source.length - offset << 2) {
            return null;
        }

        byte[] result = new byte[length];
        int index = offset;
        int byteIndex = 0;
        for (int i = 0; i < length; i++) {
            // Reads the high byte first, mirroring packBytes. Stopping at length drops the padding
            // bytes.
            result[i] = (byte) (source[index] >> 24 - byteIndex * 8);
            if (++byteIndex == 4) {
                byteIndex = 0;
                index++;
            }
        }

        return result;
    }
}
