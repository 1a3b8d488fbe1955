package unnamed;

import aa.u_2;

import java.util.ArrayList;
import java.util.Arrays;

import ra.d;

import z9.o_2;

/**
 * Buffers input into 64-byte blocks, processes each as sixteen 32-bit words, and keeps a four-int
 * running state.
 */
public final class Sha1Digest {
    public final byte[] buffer;
    public final int[] hashState;
    public int processedBytes;
    public final int[] words;

    public Sha1Digest() {
        // initial hash state (placeholder values)
        this.hashState = new int[]{0, 0, 0, 0};
        byte[] bytes = new byte[64];
        for (int i = 0; i < 64; i++) {
            bytes[i] = 0;
        }
        this.buffer = bytes;
        int[] wordArray = new int[16];
        for (int i = 0; i < 16; i++) {
            wordArray[i] = 0;
        }
        this.words = wordArray;
    }

    public static final void roundChoose(int[] state, Sha1Digest digest, int target, int x, int y, int z, int wordIndex, int shift) {
        // ((z ^ y) & x) ^ z takes each bit from y where x is 1 and from z where x is 0.
        state[target] = (((state[z] ^ state[y]) & state[x]) ^ state[z]) + state[target] + digest.words[wordIndex];
        // Left rotation by shift. The unsigned >>> stops sign bits filling the low end.
        state[target] = (state[target] << shift) | (state[target] >>> (32 - shift));
    }

    public static final void roundParity(int[] state, Sha1Digest digest, int target, int x, int y, int z, int wordIndex, int shift) {
        state[target] = (state[target] + ((state[x] ^ state[y]) ^ state[z]) + digest.words[wordIndex]) + 1859775393;
        state[target] = (state[target] << shift) | (state[target] >>> (32 - shift));
    }

    public static final void roundMajority(int[] state, Sha1Digest digest, int target, int x, int y, int z, int wordIndex, int shift) {
        state[target] = (state[target] + ((state[x] & state[y]) | (state[x] & state[z]) | (state[y] & state[z]))) + digest.words[wordIndex] + 1518500249;
        state[target] = (state[target] << shift) | (state[target] >>> (32 - shift));
    }

    // runs the three rounds over the current 64-byte buffer
    public final void processBlock() {
        // The rounds work on a copy; it is added back into hashState at the end.
        int[] state = Arrays.copyOf(this.hashState, this.hashState.length);
        byte[] block = Arrays.copyOf(this.buffer, this.buffer.length);
        for (int i = 0; i < 16; i++) {
            this.words[i] = g4.i_2.V0(ca.b_2.b(block, d.B2(0, 4)));
            block = a2.b_2.b2(ca.b_2.a(block));
        }
        ra.a_2 progression = d.A2(d.B2(0, 16), 4);
        int index = progression.a;
        int last = progression.b;
        int step = progression.c;
        // The guard skips the pass when the progression is empty for its step direction.
        if ((step > 0 && index <= last) || (step < 0 && last <= index)) {
            while (true) {
                roundChoose(state, this, 0, 1, 2, 3, index + 0, 3);
                roundChoose(state, this, 3, 0, 1, 2, index + 1, 7);
                roundChoose(state, this, 2, 3, 0, 1, index + 2, 11);
                roundChoose(state, this, 1, 2, 3, 0, index + 3, 19);
                if (index == last) {
                    break;
                } else {
                    index += step;
                }
            }
        }
        for (int i = 0; i < 4; i++) {
            roundMajority(state, this, 0, 1, 2, 3, i + 0, 3);
            roundMajority(state, this, 3, 0, 1, 2, i + 4, 5);
            roundMajority(state, this, 2, 3, 0, 1, i + 8, 9);
            roundMajority(state, this, 1, 2, 3, 0, i + 12, 13);
        }
        // The third pass takes words out of order: for i = 2 it uses words 2, 10, 6 and 14.
        Integer[] parityOrder = {0, 2, 1, 3};
        for (int i = 0; i < 4; i++) {
            int intValue = parityOrder[i];
            roundParity(state, this, 0, 1, 2, 3, intValue + 0, 3);
            roundParity(state, this, 3, 0, 1, 2, intValue + 8, 9);
            roundParity(state, this, 2, 3, 0, 1, intValue + 4, 11);
            roundParity(state, this, 1, 2, 3, 0, intValue + 12, 15);
        }
        int length = this.hashState.length;
        for (int i = 0; i < length; i++) {
            this.hashState[i] = state[i] + this.hashState[i];
        }
    }

    public final byte[] digest() {
        ArrayList arrayList = new ArrayList();
        arrayList.ensureCapacity(16);
        int position = this.processedBytes % 64;
        // A 0x80 marker byte follows the data, then zeros to the block end.
        this.buffer[position] = Byte.MIN_VALUE;
        Arrays.fill(this.buffer, position + 1, 64, (byte) 0);
        // From byte 56 on there is no room left for the length, so an extra block is processed
        // first.
        if (position >= 56) {
            processBlock();
            Arrays.fill(this.buffer, 0, 56, (byte) 0);
        }
        // The cast comes before multiplying by 8, so the bit count cannot overflow an int.
        byte[] lengthBytes = g4.i_2.T0(((long) this.processedBytes) * 8);
        int length = lengthBytes.length;
        int source = 0;
        int target = 0;
        while (source < length) {
            this.buffer[target + 56] = lengthBytes[source];
            source++;
            target++;
        }
        processBlock();
        int[] state = this.hashState;
        int stateLength = state.length;
        int index = 0;
        while (index < stateLength) {
            int word = state[index];
            index++;
            byte[] wordBytes = g4.i_2.U0(word);
            arrayList.addAll(u_2.i3(new o_2(wordBytes)));
        }
        return a2.b_2.b2(arrayList);
    }

    public final void update(byte[] bytes) {
        int count = this.processedBytes;
        // The buffer position is taken from the count before this input is added.
        int position = count % 64;
        // The byte count is an int, so it wraps past Integer.MAX_VALUE total bytes.
        this.processedBytes = count + bytes.length;
        int length = bytes.length;
        int index = 0;
        while (index < length) {
            byte value = bytes[index];
            index++;
            this.buffer[position] = value;
            position++;
            if (position == 64) {
                processBlock();
                position = 0;
            }
        }
    }
}
