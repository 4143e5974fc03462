/*
 * Performs unsigned multi-word integer arithmetic and modular exponentiation, with each number
 * held as an int array of 32-bit words, least significant word at index 0. The word primitives
 * INT32_ADD and INT32_MULT leave their results in the fields mR/mC and mRLo/mRHi, and add, sub,
 * mult, sqr and div are built from them. Several methods hand back results through instance
 * buffers instead of the return value: add into mBigIntAddResult, sub into mBigIntSubResult, div's
 * remainder into mMultConst, and the Karatsuba routines into mTemp, so a later call overwrites an
 * earlier result and callers copy it out first. montInit computes the Montgomery factor and leaves
 * R^2 mod m in mMultConst, which modExp and modExpWindowMont then use with montReduction, montMult
 * and montSquare.
 */
package com.dalleria.mvaccine.crypto;

public class KSBigInt {
    public static final int BIGINT_MAX_SIZE = 65;
    static final int MASK16 = 65535;
    static final int MASK32 = -1;
    static final int MASKMSB = -2147483648;
    static final int MAX_PRECOMPUTATION = 64;
    public static final int RSA_INT_SIZE = 65;
    static final int WORD_BITLENGTH = 32;
    /**
     * Carry bit out of the latest INT32_ADD, 0 or 1.
     */
    int mC;
    /**
     * Low 32 bits of the latest INT32_ADD sum.
     */
    int mR;
    /**
     * High word of the latest INT32_MULT result; with mRLo it forms the 64-bit value op0 * op1 +
     * op2.
     */
    int mRHi;
    int mRLo;
    /**
     * Holds the wrapped sum inside INT32_ADD, where the carry formula reads its top bit.
     */
    int mT;
    /**
     * sub writes one word here per word of its first operand, so that operand may span at most 65
     * words.
     */
    int[] mBigIntSubResult = new int[65];
    /**
     * add writes up to one word more than its longer operand, so that operand may span at most 64
     * words.
     */
    int[] mBigIntAddResult = new int[65];
    // TEMP (131)
    int[] mTemp = new int[131];
    // mMultConst (66)
    int[] mMultConst = new int[66];

    /**
     * Counts significant bytes: top zero words are dropped, then the leading zero bytes of the top
     * word are taken off size * 4. Example: size 2 with top word 0x00001234 gives 8 - 2 = 6. At
     * least one of the first size words has to be nonzero for the scan to stop inside the array.
     */
    public static int getByteLength(int[] bigInt, int size) {
        do {
            if (bigInt[size - 1] == 0 && size >= 0) {
                size--;
            } else {
                if ((bigInt[size - 1] & 0xFF000000) != 0)
                    return size << 2;
                if ((bigInt[size - 1] & 0x00FF0000) != 0)
                    return (size << 2) - 1;
                if ((bigInt[size - 1] & 0x0000FF00) != 0)
                    return (size << 2) - 2;
                return (size << 2) - 3;
            }
        } while (true);
    }

    /**
     * Zeros the scratch fields shared by INT32_ADD and INT32_MULT before a multi-word operation.
     */
    void memSetInt32Temp() {
        mR = 0;
        mC = 0;
        mT = 0;
        mRLo = 0;
        mRHi = 0;
    }

    // Unsigned 32-bit add: the sum goes to mR, the carry bit to mC.
    public void INT32_ADD(int a, int b) {
        // Adds as unsigned longs and keeps the low 32 bits; the carry is then derived from the top
        // bits alone.
        mT = (int) ((a & 0xFFFFFFFFL) + (b & 0xFFFFFFFFL));
        // Carry out of bit 31: both top bits set, or exactly one set with the sum's top bit clear.
        // Example: a = 0xFFFFFFFF, b = 1 gives sum 0, and (a ^ b) & ~sum has its top bit set, so
        // the carry is 1.
        int lastValue = (a & b | (a ^ b) & ~mT) >>> 31;
        int result = mT;
        mC = lastValue;
        mR = result;
    }

    // Unsigned 32x32-bit multiply plus op2: the 64-bit result goes to mRHi:mRLo.
    public void INT32_MULT(int op0, int op1, int op2) {
        // Splits both operands into 16-bit halves so every partial product fits in 32 unsigned
        // bits.
        int product0 = (op0 >>> 16) & 0xFFFF;
        int product1 = op0 & 0xFFFF;
        int temp0 = (op1 >>> 16) & 0xFFFF;
        int temp1 = op1 & 0xFFFF;
        // Low-by-low product plus the low half of op2; at most 0xFFFE0001 + 0xFFFF, so it stays
        // within 32 bits.
        int prod = (int)((product1 * temp1 & 0xFFFFFFFFL) + (op2 & 0xFFFF));
        int prod2 = product1 * temp0;
        int prod3 = product0 * temp1;
        // Middle column: the carry out of prod, the low halves of both cross products and the high
        // half of op2; each term is at most 0xFFFF, so the sum stays below 2^18.
        int temp = (prod >>> 16) + (prod2 & 0xFFFF) + (prod3 & 0xFFFF) + (op2 >>> 16);
        // Low word: the middle column shifted into the upper 16 bits over the low 16 bits of prod;
        // XOR acts as OR because the bit ranges don't overlap.
        mRLo = (temp << 16) ^ (prod & 0xFFFF);
        // High word: high-by-high product plus the carries out of the middle column and the upper
        // halves of both cross products. op0 * op1 + op2 is at most 2^64 - 2^32, so the result
        // always fits in mRHi:mRLo.
        mRHi = (int)((product0 * temp0 & 0xFFFFFFFFL) + (temp >>> 16) + (prod2 >>> 16) + (prod3 >>> 16));
    }

    /**
     * Returns 1, 0 or -1 when the first number is larger, equal or smaller. Lengths decide first,
     * so a longer operand counts as larger whatever its top words hold; only equal lengths reach
     * the scan, which runs from the most significant word down and reads words as unsigned.
     */
    public int compare(int[] bigInt, int i, int[] bigInt2, int i2) {
        int retResult = 0;
        if (i > i2) {
            retResult = 1;
        } else if (i < i2) {
            retResult = -1;
        } else {
            i--;
            while (true) {
                if (i < 0) {
                    break;
                } else {
                    if ((bigInt[i] & 0xFFFFFFFFL) > (bigInt2[i] & 0xFFFFFFFFL)) {
                        retResult = 1;
                        break;
                    }
                    if ((bigInt[i] & 0xFFFFFFFFL) < (0xFFFFFFFFL & bigInt2[i])) {
                        retResult = -1;
                        break;
                    }
                    i--;
                }
            }
        }
        return retResult;
    }

    public int compare(int[] bigInt, int[] bigInt2) {
        return compare(bigInt, bigInt.length, bigInt2, bigInt2.length);
    }

    // The sum is left in mBigIntAddResult; its length is returned.
    public int add(int[] bigInt, int i, int[] bigInt2, int i2) {
        int[] finalBigInt = bigInt;
        int nIndex = 0;
        int carry = 0;

        memSetInt32Temp();

        // When i >= i2 the arrays are swapped, otherwise the lengths are, so afterwards
        // finalBigInt with i2 words is the shorter operand and bigInt2 with i words is the longer
        // one.
        if (i >= i2) {
            finalBigInt = bigInt2;
            bigInt2 = bigInt;
        } else {
            int temp = i2;
            i2 = i;
            i = temp;
        }

        // The sum can be one word longer than the longer operand.
        int result = i + 1;

        while (nIndex < i2) {
            // Adds the carry first, then the other word. At most one of the two steps can carry,
            // because a carry from the first leaves m1 at 0, so carry stays 0 or 1.
            INT32_ADD(finalBigInt[nIndex], carry);
            int m1 = mR;
            int m2 = mC;
            INT32_ADD(bigInt2[nIndex], m1);
            mBigIntAddResult[nIndex] = mR;
            carry = mC + m2;
            nIndex++;
        }
        // Carries on through the words that only the longer operand has.
        while (nIndex < result - 1) {
            INT32_ADD(bigInt2[nIndex], carry);
            mBigIntAddResult[nIndex] = mR;
            carry = mC;
            nIndex++;
        }

        if (carry != 0) {
            mBigIntAddResult[nIndex] = carry;
        } else {
            mBigIntAddResult[nIndex] = 0;
        }
        // Trims top zero words but keeps at least one, so a zero sum has length 1. Example:
        // [0xFFFFFFFF] plus [1] leaves word 0 at 0 and the final carry in word 1, length 2.
        while (mBigIntAddResult[result - 1] == 0 && result > 1) {
            result--;
        }
        return result;
    }

    public int add(int[] bigInt, int[] bigInt2) {
        return add(bigInt, bigInt.length, bigInt2, bigInt2.length);
    }

    // The difference is left in mBigIntSubResult; its length is returned, or -1 if the first operand is smaller.
    public int sub(int[] bigInt, int i, int[] bigInt2, int i2) {
        int nIndex = 0;
        int c = 0;

        memSetInt32Temp();

        // Only c == 1 computes a difference; equal values give a single zero word, and a smaller
        // first operand gives -1 with the buffer left as it was.
        c = compare(bigInt, i, bigInt2, i2);

        if (c == 1) {
            c = 1;

            // Subtracts as a + ~b + 1: c starts at 1 as the +1, and the two INT32_ADD carries
            // combine into the next carry-in, which stays 0 or 1.
            while (nIndex < i2) {
                INT32_ADD(~bigInt2[nIndex], c);
                int m1 = mR;
                int m2 = mC;
                INT32_ADD(bigInt[nIndex], m1);
                mBigIntSubResult[nIndex] = mR;
                c = mC + m2;
                nIndex++;
            }
            // Past the end of b only the borrow remains. c == 0 means a borrow is pending, so the
            // word drops by one, and the borrow moves on only through a zero word, which becomes
            // 0xFFFFFFFF.
            while (nIndex < i) {
                mBigIntSubResult[nIndex] = ((c != 0) ? (bigInt[nIndex]) : (bigInt[nIndex] - 1));

                if (c != 0 || bigInt[nIndex] != 0) {
                    c = 1;
                } else {
                    c = 0;
                }
                nIndex++;
            }

            while (mBigIntSubResult[i - 1] == 0 && i > 1) {
                i--;
            }
            return i;
        }
        else if (c == 0) {
            mBigIntSubResult[0] = 0;
            return 1;
        }
        else {
            return -1;
        }
    }

    public int sub(int[] bigInt, int[] bigInt2) {
        return sub(bigInt, bigInt.length, bigInt2, bigInt2.length);
    }

    public int[] mult(int[] bigInt, int i, int[] bigInt2, int k){
        // Schoolbook product in a new array of i + k words; top zero words are not trimmed.
        int[] result = new int[i + k];
        int j;

        memSetInt32Temp();

        for (int nIndex = 0; nIndex < i; nIndex++) {
            int carry = 0;

            for (j = 0; j < k; j++) {
                int lhs = bigInt[nIndex];
                int rhs = bigInt2[j];
                int baseIndex = nIndex + j;

                // Passing result[baseIndex] as op2 adds the word already there, so each row
                // accumulates onto the rows before it.
                INT32_MULT(lhs, rhs, result[baseIndex]);
                int prodLow = mRLo;
                int prodHigh = mRHi;
                INT32_ADD(prodLow, carry);
                int m1 = mR;
                int m2 = mC;
                result[baseIndex] = m1;
                // a * b + word + carry is at most 2^64 - 1, so prodHigh plus the carry bit always
                // fits in one word.
                carry = prodHigh + m2;
            }
            j = k + nIndex;
            // The row's last carry lands in the word just above the row, which no earlier row has
            // written.
            result[j] = carry;
        }
        return result;
    }

    public int[] mult(int[] bigInt, int[] bigInt2) {
        return mult(bigInt, bigInt.length, bigInt2, bigInt2.length);
    }

    // Returns the quotient; the remainder is left in mMultConst. The dividend is overwritten.
    public int[] div(int[] bigInt, int i, int[] bigInt2, int k) {
        int bitsToShift = 0;

        int[] aBigTemp = new int[66];
        int[] multBigTemp = new int[131];
        // Quotient word j goes to index finalIndex - divisorLen; the array has four times the
        // dividend length as passed in, and unused words stay zero.
        int[] qtmpBigTemp = new int[i << 2];
        int[] productBig = new int[3];

        memSetInt32Temp();

        int divisorLen = k;
        // Normalising this copy leaves bigInt2 unchanged; the divisor can have at most 66 words.
        System.arraycopy(bigInt2, 0, aBigTemp, 0, k);

        // Drops the divisor's top zero words; it needs a nonzero word for this scan to stop.
        while(aBigTemp[divisorLen - 1] == 0){
            divisorLen--;
        }

        // normalize so that the top word of the divisor has its most significant bit set
        while((aBigTemp[divisorLen - 1] & 0x80000000) == 0) {
            // Shifts the divisor left one bit per pass, top word first, so word idx + 1 is already
            // shifted when the bit leaving word idx is set into its low bit. Example: a top word
            // 0x00000001 takes 31 passes, so bitsToShift ends at 31.
            for(int idx = divisorLen - 1; idx >= 0; idx--) {
                if ((aBigTemp[idx] & 0x80000000) != 0) {
                    aBigTemp[idx+1] ^= 1;
                }
                aBigTemp[idx] <<= 1;
            }
            bitsToShift++;
        }

        // The dividend is shifted by the same count so the quotient doesn't change. This writes
        // one word past i, so bigInt needs at least i + 1 words, as modReduction and montInit
        // provide.
        if(bitsToShift > 0) {
            i += 1;
            bigInt[i-1] = 0;

            for(int idx = i-2; idx >= 0; idx--){
                // Logical shift >>> is used here, so only the top bits of a word move into the
                // word above.
                bigInt[idx+1] ^= bigInt[idx] >>> (32 - bitsToShift);
                bigInt[idx] <<= bitsToShift;
            }
        }

        int dividendLen = i;

        while(bigInt[dividendLen-1] == 0){
            dividendLen--;
        }

        if(dividendLen >= divisorLen) {
            for(int idx = 0; idx < divisorLen; idx++){
                multBigTemp[idx + dividendLen - divisorLen] = aBigTemp[idx];
            }
        }

        int[] tempBig = new int[3];
        int finalIndex = dividendLen - 1;

        // Each pass estimates one quotient digit q for position finalIndex - divisorLen from the
        // top two dividend words and the top divisor word, then subtracts q times the divisor
        // shifted to that position.
        while(finalIndex >= divisorLen) {
            // When the top words are equal, the two-word quotient would be 2^32 or more, so the
            // estimate is capped at 0xFFFFFFFF, stored as -1.
            if(bigInt[finalIndex] == aBigTemp[divisorLen-1]){
                qtmpBigTemp[finalIndex - divisorLen] = -1;
            }
            else {
                // div64 shifts q left 32 times, so the value passed in for q has no effect on the
                // result.
                qtmpBigTemp[finalIndex - divisorLen] = div64(qtmpBigTemp[finalIndex - divisorLen], bigInt[finalIndex], bigInt[finalIndex-1], aBigTemp[divisorLen-1]);
            }
            int temp = qtmpBigTemp[finalIndex - divisorLen];
            // Builds q times the top two divisor words as a three-word product to check against
            // the top three dividend words. This reads aBigTemp[divisorLen - 2] and
            // bigInt[finalIndex - 2], so it needs a divisor of at least two words.
            INT32_MULT(temp, aBigTemp[divisorLen-2],0);
            productBig[0] = mRLo;
            int prodHigh = mRHi;
            INT32_MULT(qtmpBigTemp[finalIndex - divisorLen], aBigTemp[divisorLen-1], prodHigh);
            productBig[1] = mRLo;
            productBig[2] = mRHi;
            System.arraycopy(bigInt, finalIndex - 2, tempBig, 0, 3);

            // Lowers q until that product no longer exceeds those dividend words.
            while(compare(productBig, 3, tempBig, 3) > 0){
                qtmpBigTemp[finalIndex - divisorLen] = qtmpBigTemp[finalIndex - divisorLen] - 1;
                INT32_MULT(qtmpBigTemp[finalIndex - divisorLen], aBigTemp[divisorLen-2], 0);
                productBig[0] = mRLo;
                int prodHigh2 = mRHi;
                INT32_MULT(qtmpBigTemp[finalIndex - divisorLen], aBigTemp[divisorLen-1], prodHigh2);
                productBig[1] = mRLo;
                productBig[2] = mRHi;
            }
            // Rebuilds q times the divisor at offset finalIndex - divisorLen; each step passes as
            // op2 the word the step before wrote as mRHi, which chains the carry.
            multBigTemp[finalIndex - divisorLen] = 0;
            for(int idx2 = 0; idx2 < divisorLen; idx2++){
                INT32_MULT(qtmpBigTemp[finalIndex - divisorLen], aBigTemp[idx2], multBigTemp[idx2 + finalIndex - divisorLen]);
                multBigTemp[idx2 + finalIndex - divisorLen] = mRLo;
                multBigTemp[idx2 + finalIndex - divisorLen+1] = mRHi;
            }
            int temp2 = 1;
            // Subtracts that product from dividend words 0 to finalIndex as a + ~b + 1; a final
            // carry of 0 means the difference went below zero.
            for(int idx3 = 0; idx3 <= finalIndex; idx3++){
                INT32_ADD(~multBigTemp[idx3], temp2);
                int temp3 = mR;
                int temp4 = mC;
                INT32_ADD(bigInt[idx3], temp3);
                bigInt[idx3] = mR;
                temp2 = mC + temp4;
            }
            // the estimated quotient digit was one too large: add the divisor back
            if(temp2 == 0){
                for(int idx4 = 0; idx4 < divisorLen; idx4++){
                    multBigTemp[idx4 + finalIndex - divisorLen] = aBigTemp[idx4];
                }
                for(int idx5 = 0; idx5 <= finalIndex; idx5++){
                    INT32_ADD(multBigTemp[idx5], temp2);
                    int temp5 = mR;
                    int temp6 = mC;
                    INT32_ADD(bigInt[idx5], temp5);
                    bigInt[idx5] = mR;
                    temp2 = mC + temp6;
                }
                qtmpBigTemp[finalIndex - divisorLen]--;
            }
            finalIndex --;
        }
        // The remainder is the low divisorLen words of what is left of the dividend. Shifting them
        // right by bitsToShift undoes the normalisation, with each word taking the low bits of the
        // word above into its top bits.
        System.arraycopy(bigInt, 0, this.mMultConst, 0, divisorLen);
        if(bitsToShift != 0){
            this.mMultConst[0] >>>= bitsToShift;
            for(int idx6 = 1; idx6 < divisorLen; idx6++){
                this.mMultConst[idx6 - 1] ^= this.mMultConst[idx6] << (32-bitsToShift);
                this.mMultConst[idx6] >>>= bitsToShift;
            }
        }
        return qtmpBigTemp;
    }

    public int[] div(int[] bigInt, int[] bigInt2){
        return div(bigInt, bigInt.length, bigInt2, bigInt2.length);
    }

    public int[] sqr(int[] bigInt, int k) {
        int i;
        int[] result = null;

        // The square of k words fits in 2k words.
        int len = 2 * k;
        result = new int[len];

        memSetInt32Temp();

        for (i = 0; i < len; i++) {
            result[i] = 0;
        }
        // First pass: each cross product bigInt[j] * bigInt[i] with j < i is summed into result[i
        // + j], and each row's carry goes to result[2i]; word 0 stays zero.
        for (i = 1; i < k; i++) {
            int carry = 0;
            for (int j = 0; j < i; j++) {
                int lhs = bigInt[j];
                int rhs = bigInt[i];
                INT32_MULT(lhs, rhs, result[j+i]);
                int prodLow = mRLo;
                int prodHigh = mRHi;
                INT32_ADD(prodLow, carry);
                int m1 = mR;
                carry = prodHigh + mC;
                int m2 = carry;
                result[j+i] =  m1;
                carry = m2;
            }
            result[i << 1] = carry;
        }
        // double the cross products
        for (i = 2 * k - 2; i > 0; --i) {
            // Going from the top down lets the bit leaving word i be set into word i + 1 after
            // that word has been shifted.
            if ((result[i] & 0x80000000) != 0) { result[i+1] ^= 1; }
            result[i] <<= 1;
        }
        int carry = 0;
        // Adds each bigInt[i]^2 into words 2i and 2i + 1 with one running carry. Example: for k =
        // 1 and word 3, the earlier passes do nothing and this step writes 9 into word 0 and 0
        // into word 1.
        for (i = 0; i < k; i++) {
            int lhs = bigInt[i];
            int rhs = bigInt[i];
            int idx0 = i << 1;
            int idx1 = idx0 + 1;

            INT32_MULT(lhs, rhs, result[idx0]);
            int prodLow = mRLo;
            int prodHigh = mRHi;
            INT32_ADD(prodLow, carry);
            int m1 = mR;
            carry = prodHigh + mC;
            int m2 = carry;
            result[idx0] = m1;
            carry = m2;
            INT32_ADD(result[idx0+1], carry);
            result[idx1] = mR;
            carry = mC;
        }
        return result;
    }

    public int[] sqr(int[] bigInt) {
        return sqr(bigInt, bigInt.length);
    }

    /**
     * Returns n mod a as a new array. When n is not smaller, n is copied into n_len + 1 words
     * because div writes one word past the dividend when it normalises, and the remainder is read
     * back from mMultConst. compare decides by length first, so n with fewer words than a is
     * returned as a plain copy.
     */
    public int[] modReduction(int[] n, int n_len, int[] a, int a_len) {
        if (compare(n, n_len, a, a_len) >= 0) {
            int[] nCopy = new int[n_len + 1];
            System.arraycopy(n, 0, nCopy, 0, n_len);
            div(nCopy, n_len, a, a_len);
            int[] tempResult = new int[a_len];

            System.arraycopy(this.mMultConst, 0, tempResult, 0, a_len);
            return tempResult;
        }
        else {
            int[] tempResult = new int[n_len];

            System.arraycopy(n, 0, tempResult, 0, n_len);
            return tempResult;
        }
    }

    public int[] modReduction(int[] n, int[] a) {
        return modReduction(n, n.length, a, a.length);
    }


    /**
     * Computes base^e mod modulus by left-to-right binary exponentiation in Montgomery form. Each
     * exponent bit after the leading one costs one Montgomery squaring and, if the bit is set, one
     * multiplication by the converted base; montReduction of a plain product does the Montgomery
     * step.
     */
    public int[] modExp(int[] bigBase, int baseLen, int[] e, int expLen, int[] modulus, int moduLen) {
        int i;
        int j;
        int k;
        int temp_var;
        int[] tempResult = new int[66];

        // montInit leaves R^2 mod m in mMultConst, which the next line reads; mult does not touch
        // that buffer.
        temp_var = montInit(modulus, moduLen);
        // The base times R^2 mod m is reduced once, which puts it into Montgomery form; it is
        // also the start value for the leading exponent bit.
        int[] montBase = montReduction(mult(bigBase, baseLen, mMultConst, moduLen), modulus, temp_var, moduLen);
        System.arraycopy(montBase, 0, tempResult, 0, moduLen);

        // Finds the top nonzero exponent word and its top set bit; e needs at least one nonzero
        // word for this scan to stop.
        i = expLen - 1;
        while (e[i] == 0) {
            i--;
        }
        j = 31;
        while ((e[i] & (1L << j)) == 0)
            j--;
        // Example: e = 5 (binary 101) gives i = 0 and j = 2. j-- skips the leading bit already
        // held in tempResult, bit 1 squares to b^2, and bit 0 squares to b^4 and multiplies to
        // b^5.
        for (; i >= 0; i--) {
            j--;  /* 각각의 int자료형 루프를 도는 루프 for space */
            for (; j >= 0; j--) {
                tempResult = montReduction(mult(tempResult, moduLen, tempResult, moduLen), modulus, temp_var, moduLen);
                if ((e[i] & (1L << j)) != 0) {
                    tempResult = montReduction(mult(tempResult, moduLen, montBase, moduLen), modulus, temp_var, moduLen);
                }
            }
            // j = 32 so that the j-- at the top of the outer loop starts the next word at bit 31.
            j = 32;
        }
        // Reducing the value once more, padded with zero words, multiplies it by R^-1 and so takes
        // the result out of Montgomery form.
        for (k = 0; k < mTemp.length; k++) {
            mTemp[k] = 0;
        }
        System.arraycopy(tempResult, 0, mTemp, 0, moduLen);
        tempResult = montReduction(mTemp, modulus, temp_var, moduLen);

        return tempResult;
    }

    public int[] modExp(int[] bigBase, int[] e, int[] modulus) {
        return modExp(bigBase, bigBase.length, e, e.length, modulus, modulus.length);
    }


    // Returns -m^-1 mod 2^32; leaves R^2 / m in mTemp and R^2 mod m in mMultConst (R = 2^(32 * moduLen)).
    public int montInit(int[] montbigMod, int moduLen) {
        int[] dividend = new int[131];
        int[] mod_tempArray;
        int b = 0;
        int bitValue = 2;
        // Builds the inverse of montbigMod[0] mod 2^32 bit by bit: with i the inverse mod 2^(j -
        // 1), bit j - 1 of m0 * i is tested and, if set, 2^(j - 1) is added to i. It starts from i
        // = 1, the inverse mod 2 of an odd word. Example: m0 = 3 at j = 2 has product 3 with bit 1
        // set, so i becomes 3, the inverse of 3 mod 4.
        for (int j = 2, i = 1; j <= 32; j++) {
            if (((0xFFFFFFFF >>> (32 - j)) & ((montbigMod[0] * i) & 0xFFFFFFFFL)) >= (bitValue & 0xFFFFFFFFL)) {
                i += bitValue;
            }
            b = i;
            bitValue <<= 1;
        }
        for (int k = 0; k <moduLen*2; k++)
            dividend[k] = 0;
        // A single 1 at word 2 * moduLen is R^2; dividing it by the modulus leaves R^2 mod m in
        // mMultConst and returns the quotient. When div normalises, it writes one word past the 2
        // * moduLen + 1 words it is given, which the 131-word array allows for moduLen up to 64.
        dividend[moduLen<<1] = 1;
        mod_tempArray =  div(dividend, (moduLen << 1) + 1, montbigMod,moduLen);
        // The quotient array can be shorter or longer than mTemp, so mTemp is cleared and the copy
        // is capped at the shorter length.
        java.util.Arrays.fill(mTemp, 0);
        System.arraycopy(mod_tempArray,0,mTemp,0,Math.min(mod_tempArray.length, mTemp.length));
        // Two's complement negation gives -m0^-1 mod 2^32, the factor that clears the low word in
        // each Montgomery reduction round.
        return (~b) + 1;
    }


    public int montInit(int[] montbigMod) {
        return montInit(montbigMod, montbigMod.length);
    }

    /**
     * Montgomery product: each of modulesLen rounds adds bigBase[i] * e and ui * modules, with ui
     * chosen so the low word becomes zero, then shifts down one word. With bigBase at most
     * modulesLen words this gives bigBase * e / R mod m, R = 2^(32 * modulesLen), with one
     * subtraction of the modulus when the result is not below it.
     */
    public int[] montMult(int[] bigBase, int[] e, int[] modules, int mpVar, int modulesLen){
        int na = modulesLen;
        int i = 0, j = 0;
        long u0 = 0;
        long ui = 0;
        long temp = 0;
        long temp2 = 0;
        int[] aBig = new int[na + 1];

        for (i = 0; i < bigBase.length; ++i) {

            temp = ((bigBase[i] & 0xFFFFFFFFL) * (e[0] & 0xFFFFFFFFL)+ (aBig[0] & 0xFFFFFFFFL));
            // ui is the low 32 bits of mpVar times the low word; with mpVar = -m0^-1 this makes m0
            // * ui + temp divisible by 2^32, so that word is dropped and only its carry goes into
            // u0.
            ui = (mpVar * temp);
            ui &= 0xFFFFFFFFL;
            u0 = ((modules[0] & 0xFFFFFFFFL) * ui + (temp & 0xFFFFFFFFL)) >>> 32;
            u0 += (temp >>> 32);

            // Column j lands in word j - 1, so the one-word shift happens in the same pass; u0
            // carries the high halves of both products.
            for (j = 1; j < e.length; ++j){
                temp = ((bigBase[i] & 0xFFFFFFFFL) * (e[j] & 0xFFFFFFFFL) + (aBig[j] & 0xFFFFFFFFL));
                temp2 = u0 + ((modules[j] & 0xFFFFFFFFL) * ui + (temp & 0xFFFFFFFFL));
                aBig[j - 1] = (int) (temp2 & 0xFFFFFFFFL);
                u0 = ((temp2 >>> 32)) + (temp >>> 32);
            }
            // Columns where e has no word only add the modulus term.
            for ( ; j < na; ++j) {
                temp2 = u0 + ((modules[j] & 0xFFFFFFFFL) * ui+ (aBig[j] & 0xFFFFFFFFL));
                aBig[j - 1] = (int) (temp2 & 0xFFFFFFFFL);
                u0 = temp2 >>> 32;
            }
            // The top carry is split over the last two words.
            temp2 = (u0) + (aBig[j] & 0xFFFFFFFFL);
            aBig[j - 1] = (int)(temp2 & 0xFFFFFFFFL);
            aBig[j] = (int) ((temp2 >>> 32) & 0xFFFFFFFFL);
        }
        // Rounds for words bigBase lacks act as if those words were zero: they only add ui *
        // modules and shift, so the total shift stays modulesLen words.
        for (; i < na; i++) {
            ui = (aBig[0] & 0xFFFFFFFFL) * (mpVar & 0xFFFFFFFFL);
            // The long mask cuts ui to its low 32 bits.
            ui &= 0xFFFFFFFFL;
            u0 = (ui * (modules[0] & 0xFFFFFFFFL) + (aBig[0] & 0xFFFFFFFFL)) >>> 32;
            for (j = 1; j < na; j++) {
                temp = u0 + ui * (modules[j] & 0xFFFFFFFFL) + (aBig[j] & 0xFFFFFFFFL);
                aBig[j-1] = (int)temp;
                u0 = temp >>> 32;
            }
            temp = u0 + (aBig[j] & 0xFFFFFFFFL);
            aBig[j-1] = (int)temp;
            aBig[j] = (int)(temp >>> 32);
        }
        // Trims top zero words, keeping at least one, so the length-first compare can decide.
        int len = na + 1;
        while (aBig[len - 1] == 0 && len > 1) len--;
        if (compare(aBig, len, modules, modulesLen) >= 0) {
            // sub leaves the difference in mBigIntSubResult and returns its length, which sizes
            // the copy.
            int[] result = new int[sub(aBig, len, modules, modulesLen)];
            System.arraycopy(mBigIntSubResult, 0, result, 0, result.length);

            return result;
        }
        int[] temp_array = new int[len];
        System.arraycopy(aBig, 0, temp_array, 0, len);

        return temp_array;
    }

    /**
     * Montgomery square: the full square is built in 2s + 1 words from cross products, doubling
     * and diagonal terms, as in sqr but with long accumulators; then moduLen rounds each clear the
     * low word with ui = aBig[0] * n0 and shift the whole value down one word.
     */
    public int[] montSquare(int[] bigInt, int[] modules, int n0, int moduLen) {
        int i, j;
        long u0 = 0;
        long ui = 0;
        int s = bigInt.length;
        int[] aBig = new int[(s << 1) + 1];
        long uv = 0;
        long temp = 0;

        // uv keeps the carry from the previous column; a word product plus a word plus a carry is
        // at most 2^64 - 1, and >>> keeps the shift unsigned.
        for (i = 1; i < bigInt.length; ++i) {
            uv = 0;
            for (j = 0; j < i; ++j) {
                uv += (bigInt[i]&0xFFFFFFFFL) * (bigInt[j]&0xFFFFFFFFL) + (aBig[i+j]&0xFFFFFFFFL);
                aBig[i+j]=(int)(uv&0xFFFFFFFFL);
                uv>>>=32;
            }
            aBig[i<<1]=(int)(uv&0xFFFFFFFFL);
        }
        // Doubles the cross products top word first, as in sqr.
        for (i = s * 2 - 2; i > 0; --i) {
            if ((aBig[i] & 0x80000000) != 0) {
                aBig[i + 1] ^= 0x00000001;
            }
            aBig[i] <<= 1;
        }
        temp = 0;
        // Adds each bigInt[i]^2 into words 2i and 2i + 1, with temp as the carry into the next
        // pair.
        for (i = 0; i < bigInt.length; ++i) {
            uv=((bigInt[i]&0xFFFFFFFFL) * (bigInt[i]&0xFFFFFFFFL) )+ (aBig[i<<1]&0xFFFFFFFFL) + (temp&0xFFFFFFFFL);
            aBig[i<<1]=(int)(uv&0xFFFFFFFFL);
            uv>>>=32;
            uv+=(aBig[(i<<1)+1]&0xFFFFFFFFL);
            aBig[(i<<1)+1]=(int)(uv&0xFFFFFFFFL);
            temp=uv>>>32;
        }
        // u0 starts as the carry out of aBig[0] + ui * modules[0], whose low word is zero by the
        // choice of ui. Modulus words are then added with each sum stored one word lower, and the
        // carry is walked through the upper words; the bound s * 2 - i shrinks by one per round as
        // the value moves down.
        for (i = 0; i < moduLen; ++i) {
            ui = (aBig[0]&0xFFFFFFFFL)*(n0 &0xFFFFFFFFL);
            ui &= 0xFFFFFFFFL;
            u0 = (aBig[0]&0xFFFFFFFFL)+(ui&0xFFFFFFFFL)*(modules[0]&0xFFFFFFFFL);
            u0>>>=32;
            for (j = 1; j < moduLen; ++j) {
                u0+=(aBig[j]&0xFFFFFFFFL)+(ui&0xFFFFFFFFL)*(modules[j]&0xFFFFFFFFL);
                aBig[j-1] =(int)(u0&0xFFFFFFFFL);
                u0>>>=32;
            }
            for ( ; j <= s*2 - i; ++j) {
                u0+=(aBig[j]&0xFFFFFFFFL);
                aBig[j-1]=(int)(u0&0xFFFFFFFFL);
                u0>>>=32;
            }
            aBig[j-1]=(int)(u0&0xFFFFFFFFL);
        }
        // Trims from moduLen + 1 words down, keeping at least one, before the conditional
        // subtraction of the modulus.
        for (j = moduLen + 1; aBig[j - 1] == 0 && j > 1; j--);
        if (compare(aBig, j, modules, moduLen) >= 0) {
            int[] Bigresult = new int[sub(aBig, j, modules, moduLen)];
            System.arraycopy(mBigIntSubResult, 0, Bigresult, 0, Bigresult.length);
            return Bigresult;
        }
        int[] Bigresult = new int[j];
        System.arraycopy(aBig, 0, Bigresult, 0, Bigresult.length);
        return Bigresult;
    }

    // Sliding-window Montgomery exponentiation.
    public int[] modExpWindowMont(int[] bigBase, int baseLen, int[] e, int expLen, int[] modulus, int moduLen){
        int[] table = new int[MAX_PRECOMPUTATION];
        int[] bigExpLen = new int[6];
        int wordIndex;
        int bitWindow = 0x00;
        int[][] computedPowers = new int[table.length][];
        int i, j, k;
        int mpVar;
        int[] modulesVar;
        int[] exponent;
        byte[] newExp = new byte[expLen*WORD_BITLENGTH];
        byte window;
        int exp_bitnum = 0;
        int newExpLen;

        // Expands the exponent into one byte per bit, index equal to bit position, and counts the
        // set bits in exp_bitnum.
        for(i = expLen-1; i >= 0; i--) {
            for(j = WORD_BITLENGTH-1; j >= 0; j--) {
                if((e[i]&(1<<j))!=0) {
                    newExp[i*WORD_BITLENGTH+j]=1;
                    exp_bitnum++;
                }

            }
        }
        // newExpLen is one more than the position of the top set bit, or 1 when no bit is set.
        i=e.length*WORD_BITLENGTH-1;
        while (newExp[i]==0 && i>0) {i--;}
        newExpLen=i+1;

        // The window width depends on the count of set bits, not the bit length: more than 100 set
        // bits choose 5, otherwise 4.
        if(exp_bitnum>100) {
            bitWindow = 0x05;
        }
        else{
            bitWindow = 0x04;
        }
        bigExpLen[0] = 2;
        bigExpLen[1] = 4;
        bigExpLen[2] = 8;
        bigExpLen[3] = 16;
        bigExpLen[4] = 32;
        bigExpLen[5] = 64;
        // montInit leaves R^2 mod m in mMultConst; its trimmed words go into the array named
        // exponent, which holds that constant and not the exponent.
        mpVar = montInit(modulus, moduLen);
        modulesVar = modulus;
        for (i = moduLen; mMultConst[i-1] == 0 && i > 1; i--);
        exponent = new int[i];
        System.arraycopy(mMultConst, 0, exponent, 0, i);

        // Converts the base to Montgomery form, base * R mod m. A base larger than the modulus
        // (length decides first) is reduced by montReduction to base / R mod m, and two products
        // with R^2 then give base * R mod m; a smaller base needs one product with R^2.
        if(compare(bigBase, modulus)>0) {
            int[] toMont = montReduction(bigBase, modulesVar, mpVar, moduLen);
            toMont = montMult(toMont, exponent, modulus, mpVar,moduLen);
            computedPowers[0] =montMult(toMont, exponent, modulus, mpVar,moduLen);
        } else {
            int[] toMont =montMult(bigBase, exponent,modulesVar, mpVar,moduLen);
            computedPowers[0] =toMont;
        }
        // squareBase is b^2 in Montgomery form, the step between consecutive odd powers.
        int[] squareBase=montSquare(computedPowers[0],modulesVar,mpVar,moduLen);
        for(i = 0; i<6;i++) {
            table[i]=bigExpLen[i];
        }
        // table[bitWindow - 2] is 8 for width 4 and 16 for width 5, so computedPowers[k] ends as
        // b^(2k + 1) for every odd exponent below 2^bitWindow.
        for(wordIndex = 1; wordIndex < table[bitWindow-2]; wordIndex++) {
            computedPowers[wordIndex] = montMult(computedPowers[wordIndex-1], squareBase, modulesVar, mpVar,moduLen);
        }
        // Reducing R^2 mod m once gives R mod m, the Montgomery form of 1, as the start value.
        int[] pow =montReduction(exponent,modulesVar,mpVar,moduLen);
        int w = 0;
        int pos = newExpLen - 1;
        // Scans bits from the top down; a set bit opens a window of up to bitWindow bits.
        while(pos >= 0) {
            if(newExp[pos] != 0) {
                window = 1;
                w = 1;
                i = pos - 1;
                while(w < bitWindow && i >= 0) {
                    window = (byte)((window << 1) ^ newExp[i]);
                    w++;
                    i--;
                }
                // Dropping the window's low zero bits leaves an odd value of w bits, whose power
                // sits at index window >>> 1. Example: bits 1100 at width 4 become window 3 with w
                // = 2, so pow is squared twice and multiplied by b^3, and the two zero bits below
                // are then single squarings.
                while((window&1) == 0) {
                    window >>>= 1;
                    w--;
                }

                for(k = 0; k < w; k++) {
                    pow =montSquare(pow,modulesVar,mpVar,moduLen);
                }

                pow = montMult(pow, computedPowers[window >>> 1], modulesVar, mpVar,moduLen);
                pos -= w;
            }   else {
                pos--;
                pow =montSquare(pow,modulesVar,mpVar,moduLen);
            }

        }

        // A last reduction takes pow out of Montgomery form.
        pow = montReduction(pow,modulesVar,mpVar,moduLen);
        return pow;
    }

    /**
     * Montgomery reduction of up to 2 * moduLen input words, returning value / R mod modulo in
     * moduLen words, R = 2^(32 * moduLen); input words past 2 * moduLen are not read.
     */
    public int[] montReduction(int[] mulBigResult, int[] modulo, int mpVar, int moduLen){
        int na = moduLen;
        int s = na * 2;
        int[] aBig = new int[s+1];
        int ui, i, j, pos, cc;
        int temp;
        memSetInt32Temp();
        cc = (mulBigResult.length < s) ? (mulBigResult.length) : (s);
        System.arraycopy(mulBigResult,0, aBig, 0, cc);
        pos = 0;
        cc = 0;
        for (i = 0; i < na; ++i) {
            // Int multiplication wraps mod 2^32, so ui is -m^-1 times the current low word; adding
            // ui * modulo at position pos makes aBig[pos] zero.
            ui = (int)(aBig[pos] * mpVar);
            ui &= 0xFFFFFFFF;
            for (j = 0; j < na; ++j) {
                // INT32_MULT adds the word already at pos + j; the previous column's carry cc is
                // added after, and the high word plus the carry bit becomes the next cc.
                INT32_MULT(modulo[j], ui, aBig[pos+j]);
                INT32_ADD(mRLo, cc);
                aBig[pos+j] = mR;
                cc = mRHi + mC;
            }
            // The last carry is walked upward until it is absorbed; the array has one spare word
            // above the 2 * moduLen input words for it.
            while (cc != 0) {
                INT32_ADD(aBig[pos+j], cc);
                aBig[pos+j] = mR;
                cc = mC;
                ++j;
            }
            ++pos;
        }
        // After moduLen rounds the low moduLen words are zero, so the words from na upward hold
        // the value divided by R; they are moved down, together with a possible carry word at na.
        int[] returnBig = new int[na + 1];
        System.arraycopy(aBig,na,returnBig,0,na + 1);
        System.arraycopy(returnBig,0,aBig,0,na + 1);
        // cc = 1 is the +1 of the a + ~m + 1 subtraction below.
        cc = 1;

        // A carry word at index na means the value is at least R, so the modulus is subtracted
        // then as well; the low na words hold the result.
        if (aBig[na] != 0 || compare(aBig, na, modulo, na) >= 0) {
            for (i = 0; i < na; i++) {
                INT32_ADD(~(modulo[i]), cc);
                temp = mR;
                cc = mC;
                INT32_ADD(aBig[i], temp);
                aBig[i] = mR;
                cc += mC;
            }
        }
        returnBig = new int[na];
        System.arraycopy(aBig,0,returnBig,0,na);
        return returnBig;
    }


    // Karatsuba multiplication; the product is left in mTemp and its length is returned.
    public int multKaratsuba(int[] bigInt, int[] bigInt2, int k) {
        int[] aL = new int[33];
        int[] aH = new int[33];
        int[] tempVal = new int[131];
        int c1L = 0;
        int c1H = 0;
        int sign = 0;
        int i, k2;
        // Splits both k-word operands at k2 = k / 2 words; aH receives the high half of bigInt and
        // aL the high half of bigInt2. Each half may have at most 33 words.
        k2 = k>>>1;
        for(i = 0; i< mTemp.length;i++)
        {
            mTemp[i] = 0x00;
        }
        System.arraycopy(bigInt, k2, aH, 0, k2);
        System.arraycopy(bigInt2, k2, aL, 0, k2);
        // The product of the two high halves fills mTemp from word k, and the product of the two
        // low halves fills words 0 to k - 1.
        int[] prodHigh = mult(aH, k2, aL, k2);
        System.arraycopy(prodHigh,0,mTemp,k,k2*2);
        System.arraycopy(mult(bigInt,k2,bigInt2,k2),0,mTemp,0,k2*2);
        // aH and aL are overwritten with the absolute differences of low half and high half, with
        // lengths c1L and c1H; sign flips once per negative difference, so it ends at 1 when their
        // product is negative.
        if (compare(bigInt, k2, aH, k2) >= 0) {
            c1L = sub(bigInt, k2, aH, k2);
            System.arraycopy(mBigIntSubResult,0,aH,0,c1L);
        }
        else {
            c1L = sub(aH, k2, bigInt, k2);
            System.arraycopy(mBigIntSubResult,0,aH,0,c1L);
            sign ^= 0x01;
        }
        if (compare(bigInt2, k2, aL, k2) >= 0) {
            c1H = sub(bigInt2, k2, aL, k2);
            System.arraycopy(mBigIntSubResult,0,aL,0,c1H);
        }
        else {
            c1H = sub(aL, k2, bigInt2, k2);
            System.arraycopy(mBigIntSubResult,0,aL,0,c1H);
            sign ^= 0x01;
        }
        int[] mbigTemp1 = new int[k];
        int[] tempBig = new int[k*2];
        System.arraycopy(mTemp,0,tempBig,0,k);
        System.arraycopy(mTemp,k,mbigTemp1,0,k);
        // The middle term is lowProduct + highProduct - (aLow - aHigh)(bLow - bHigh). First the
        // two products are summed, and that sum is added into mTemp from word k2.
        int add1=add(mbigTemp1,k,tempBig,k);
        System.arraycopy(mBigIntAddResult,0,tempVal,0,add1);
        System.arraycopy(mTemp,k2,tempBig,0,k+k2);
        int add2=add(tempBig,k+k2,tempVal,add1);
        System.arraycopy(mBigIntAddResult,0,mTemp,k2,add2);
        int[] tempBig1 = mult(aH,c1L,aL,c1H);
        System.arraycopy(mTemp,k2,tempBig,0,k+k2);
        // A negative difference product makes the middle term larger than the sum of the two
        // products, so its magnitude is added; otherwise it is subtracted.
        if (sign!=0) {
            int add = add(tempBig,k+k2,tempBig1,c1L+c1H);
            System.arraycopy(mBigIntAddResult,0,mTemp,k2,add);
        }
        else {
            int sub = sub(tempBig,k+k2,tempBig1,c1L+c1H);
            System.arraycopy(mBigIntSubResult,0,mTemp,k2,sub);
        }
        // The length returned is 2k whatever the top words hold.
        return k*2;
    }

    // Karatsuba squaring; the square is left in mTemp and its length is returned.
    public int sqrKaratsuba(int[] bigTempVal, int byteLen) {
        // Splits the word count in half, n = byteLen / 2, and uses 2 * low * high = low^2 + high^2
        // - (low - high)^2, so only squares are needed and the sign of low - high does not matter.
        // Each half may have at most 33 words.
        int nBig = byteLen;
        int n = nBig>>>1;
        int[] tempVal = new int[33];
        int[] mulTemp = new int[131];
        int[] mulTemp_1;
        int[] mulTemp_2;

        int i, k;

        for (i=0;i<mulTemp.length;i++){
            mulTemp[i] = 0;
        }
        for (i=0;i<byteLen*2;i++){
            mTemp[i] = 0;
        }
        // low^2 goes to words 0 to 2n - 1 of mTemp and high^2 goes from word byteLen.
        mulTemp_1 = sqr(bigTempVal,n);
        System.arraycopy(mulTemp_1,0,mTemp,0,n*2);
        int[] mulTemp_11 = new int[n];
        System.arraycopy(bigTempVal,n,mulTemp_11,0,n);
        System.arraycopy(sqr(mulTemp_11,n),0,mTemp, byteLen, n*2);
        // tempVal gets |low - high| by subtracting the smaller half from the larger.
        if (compare(bigTempVal, n, mulTemp_11, n) >= 0) {
            k = sub(bigTempVal,n, mulTemp_11,n);
            System.arraycopy(mBigIntSubResult,0,tempVal,0,k);
        }
        else {
            k = sub(mulTemp_11, n, bigTempVal, n);
            System.arraycopy(mBigIntSubResult,0,tempVal,0,k);
        }
        // Sums low^2 and high^2, then adds that sum into mTemp from word n.
        int[] mulTemp_i1 = new int[n+byteLen];
        System.arraycopy(mTemp,byteLen,mulTemp_i1,0,byteLen);
        int add1 = add(mTemp,byteLen,mulTemp_i1,byteLen);
        System.arraycopy(mBigIntAddResult,0,mulTemp,0,add1);
        System.arraycopy(mTemp,n,mulTemp_i1,0,n+byteLen);
        int add2 = add(mulTemp_i1,n+byteLen,mulTemp,add1);
        System.arraycopy(mBigIntAddResult,0,mTemp,n,add2);
        // Subtracting (low - high)^2 from mTemp at word n leaves 2 * low * high added at that
        // offset.
        mulTemp_2 = sqr(tempVal,n);
        System.arraycopy(mulTemp_2,0,mulTemp,0,n*2);
        System.arraycopy(mTemp,n,mulTemp_i1,0,n+byteLen);
        int sub = sub(mulTemp_i1,n+byteLen, mulTemp, n*2);
        System.arraycopy(mBigIntSubResult,0,mTemp,n,sub);
        return byteLen*2;
    }

    public int sqrKaratsuba(int[] bigTempVal) {
        return sqrKaratsuba(bigTempVal, bigTempVal.length);
    }

    // Bitwise division of the 64-bit value r_hh:r_hl by op2, shifting the quotient bits into q.
    public int div64(int q, int r_hh, int r_hl, int op2) {
        int bit = 0;
        // q_bit holds the bit shifted out of r_hh, the 33rd bit of the running remainder; it
        // starts as the top bit of r_hh.
        int q_bit = r_hh&0x80000000;
        // Each of the 32 steps shifts the next bit of r_hl, from its top, into r_hh and shifts q
        // left by one, so the incoming q is shifted out completely.
        for(int i=1; i<=WORD_BITLENGTH; ++i) {
            bit=(r_hh<<1)^(r_hl>>>(WORD_BITLENGTH-i)&0x01);
            r_hh=bit;
            q<<=1;
            // A pending 33rd bit means the remainder is at least 2^32, above any op2, so op2 is
            // subtracted and the quotient bit set.
            if(q_bit!=0) {
                q^=1;
                r_hh-=op2;
                q_bit=0;
            }
            // Otherwise a subtraction is tried only when the top bit is set, which relies on op2
            // having its top bit set, as div's normalisation gives. Example: r_hh = 1, r_hl = 0,
            // op2 = 0x80000000: r_hh reaches 0x80000000 after 31 steps and is subtracted to 0, and
            // the last shift makes q = 2, that is 2^32 / 2^31.
            if((r_hh&0x80000000)!=0) {
                if((r_hh&0xFFFFFFFFL)>=(op2&0xFFFFFFFFL)) {
                    q^=1;
                    r_hh-=op2;
                }
                else q_bit=1;
            }
        }
        return q;
    }
}
