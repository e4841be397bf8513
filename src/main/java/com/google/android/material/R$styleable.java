/*
 * Holds a fixed table of integers and nothing else: a large set of int constants with small values
 * from 0 to 73, and many int arrays filled with large positive resource ids in the static block.
 * The constants are compile-time constants, so readers get them without running any code here. The
 * arrays are built when the class is first initialized and are then shared by every reader.
 * Nothing in the class ties a constant to a particular array; each constant is only a position,
 * and it reads an entry only from an array long enough to hold it.
 */
package com.google.android.material;

/**
 * Declared abstract, so it cannot be created with new, and every member is static. Because the int
 * fields are static final with constant initializers, Java copies their values into classes
 * compiled against them. Changing a number here therefore has no effect on an already compiled
 * reader until that reader is recompiled, and reading such a constant does not run the static
 * block below.
 */
public abstract class R$styleable {
    public static final int[] A;
    /**
     * Values here form runs rather than one per field: u0 through z0 hold 0 to 5, and A0 through
     * P0 go on with 6 to 21, after which Q0 jumps to 23. Many fields share a value, so two equal
     * numbers say nothing about whether two fields belong together.
     */
    public static final int A0 = 6;
    /**
     * a1 through z1 climb by one from 2 to 27, and A1 through J1 continue from 28 to 37. K1 then
     * skips 38 and holds 39, followed by L1 at 40 and M1 at 41, so a gap in a run cannot be
     * assumed away.
     */
    public static final int A1 = 28;
    public static final int A2 = 5;
    public static final int A3 = 0;
    public static final int A4 = 1;
    public static final int A6 = 9;
    public static final int A7 = 0;
    /**
     * a8 through z8 run from 24 to 49, A8 through L8 from 50 to 61, and M8 through V8 from 64 to
     * 73, so 62 and 63 are skipped. V8 = 73 is the largest int held by any field here. It selects
     * an entry only in arrays of at least 74 elements, such as E, which has more than a hundred.
     */
    public static final int A8 = 50;
    public static final int[] B;
    public static final int B0 = 7;
    public static final int B1 = 29;
    public static final int B2 = 6;
    public static final int B3 = 1;
    public static final int B4 = 2;
    public static final int B8 = 51;
    public static final int[] C;
    public static final int C0 = 8;
    public static final int C1 = 30;
    public static final int C3 = 2;
    public static final int C4 = 3;
    /**
     * C7 through Z7 count from 0 to 23 in alphabetical order, while a7 through k7 hold 16 to 26.
     * Several fields therefore share each value from 16 to 23; for example, S7 and a7 both hold
     * 16.
     */
    public static final int C7 = 0;
    public static final int C8 = 52;
    public static final int[] D;
    public static final int D0 = 9;
    public static final int D1 = 31;
    public static final int D2 = 0;
    public static final int D3 = 3;
    public static final int D4 = 4;
    public static final int D7 = 1;
    public static final int D8 = 53;
    public static final int[] E;
    public static final int E0 = 10;
    public static final int E1 = 32;
    public static final int E2 = 1;
    public static final int E3 = 4;
    public static final int E4 = 5;
    public static final int E7 = 2;
    public static final int E8 = 54;
    public static final int[] F;
    public static final int F0 = 11;
    public static final int F1 = 33;
    public static final int F4 = 6;
    public static final int F7 = 3;
    public static final int F8 = 55;
    /**
     * The single upper-case letters G through Z are ints running from 0 to 19 in order. l through
     * t run from 0 to 8, and w, x and y from 0 to 2. The other single letters, A to F, a to k, u,
     * v and z, are arrays instead.
     */
    public static final int G = 0;
    public static final int G0 = 12;
    public static final int G1 = 34;
    /**
     * G2 through S2 count from 0 to 12. T2 then jumps to 15 and U2 to 16, skipping 13 and 14.
     */
    public static final int G2 = 0;
    public static final int G4 = 7;
    public static final int G7 = 4;
    public static final int G8 = 56;
    public static final int H = 1;
    public static final int H0 = 13;
    public static final int H1 = 35;
    public static final int H2 = 1;
    public static final int H3 = 0;
    public static final int H4 = 8;
    public static final int H7 = 5;
    public static final int H8 = 57;
    public static final int I = 2;
    public static final int I0 = 14;
    public static final int I1 = 36;
    public static final int I2 = 2;
    public static final int I3 = 1;
    public static final int I4 = 9;
    public static final int I7 = 6;
    public static final int I8 = 58;
    public static final int J = 3;
    public static final int J0 = 15;
    public static final int J1 = 37;
    public static final int J2 = 3;
    public static final int J3 = 2;
    public static final int J7 = 7;
    public static final int J8 = 59;
    public static final int K = 4;
    public static final int K0 = 16;
    public static final int K1 = 39;
    public static final int K2 = 4;
    public static final int K3 = 3;
    /**
     * K6 through Z6 hold 0 to 15 in order, while a6 through g6 restart at 3 and r6 through z6
     * restart at 0.
     */
    public static final int K6 = 0;
    public static final int K7 = 8;
    public static final int K8 = 60;
    public static final int L = 5;
    public static final int L0 = 17;
    public static final int L1 = 40;
    public static final int L2 = 5;
    public static final int L3 = 4;
    /**
     * L4 through U4 hold 0 to 10 but skip 5, so Q4 is 6. a4 through f4 continue from 11 to 16, and
     * g4 jumps to 19. Among the lower-case ones, u4 is 7 right after t4 at 5.
     */
    public static final int L4 = 0;
    public static final int L6 = 1;
    public static final int L7 = 9;
    public static final int L8 = 61;
    public static final int M = 6;
    public static final int M0 = 18;
    public static final int M1 = 41;
    public static final int M2 = 6;
    public static final int M3 = 5;
    public static final int M4 = 1;
    /**
     * Most 5-suffixed ints are 0, 1 or 2. They restart at 0 at M5, Q5, T5, X5, b5, f5, j5 and o5;
     * only o5 through s5 reach up to 4.
     */
    public static final int M5 = 0;
    public static final int M6 = 2;
    public static final int M7 = 10;
    public static final int M8 = 64;
    public static final int N = 7;
    public static final int N0 = 19;
    public static final int N2 = 7;
    public static final int N3 = 6;
    public static final int N4 = 2;
    public static final int N6 = 3;
    public static final int N7 = 11;
    public static final int N8 = 65;
    public static final int O = 8;
    public static final int O0 = 20;
    public static final int O1 = 0;
    public static final int O2 = 8;
    public static final int O4 = 3;
    public static final int O6 = 4;
    public static final int O7 = 12;
    public static final int O8 = 66;
    public static final int P = 9;
    public static final int P0 = 21;
    public static final int P1 = 1;
    public static final int P2 = 9;
    /**
     * P3 through Z3 hold 0 to 10, a longer run than H3 through N3, which stops at 6.
     */
    public static final int P3 = 0;
    public static final int P4 = 4;
    public static final int P6 = 5;
    public static final int P7 = 13;
    public static final int P8 = 67;
    public static final int Q = 10;
    public static final int Q0 = 23;
    public static final int Q1 = 2;
    public static final int Q2 = 10;
    public static final int Q3 = 1;
    public static final int Q4 = 6;
    public static final int Q5 = 0;
    public static final int Q6 = 6;
    public static final int Q7 = 14;
    public static final int Q8 = 68;
    public static final int R = 11;
    public static final int R1 = 3;
    public static final int R2 = 11;
    public static final int R3 = 2;
    public static final int R4 = 7;
    public static final int R6 = 7;
    public static final int R7 = 15;
    public static final int R8 = 69;
    public static final int S = 12;
    public static final int S1 = 4;
    public static final int S2 = 12;
    public static final int S3 = 3;
    public static final int S4 = 8;
    public static final int S6 = 8;
    public static final int S7 = 16;
    public static final int S8 = 70;
    public static final int T = 13;
    public static final int T1 = 5;
    public static final int T2 = 15;
    public static final int T3 = 4;
    public static final int T4 = 9;
    public static final int T5 = 0;
    public static final int T6 = 9;
    public static final int T7 = 17;
    public static final int T8 = 71;
    public static final int U = 14;
    public static final int U1 = 6;
    public static final int U2 = 16;
    public static final int U3 = 5;
    public static final int U4 = 10;
    public static final int U6 = 10;
    public static final int U7 = 18;
    public static final int U8 = 72;
    public static final int V = 15;
    public static final int V0 = 0;
    public static final int V3 = 6;
    public static final int V6 = 11;
    public static final int V7 = 19;
    public static final int V8 = 73;
    public static final int W = 16;
    public static final int W1 = 0;
    public static final int W2 = 0;
    public static final int W3 = 7;
    public static final int W6 = 12;
    public static final int W7 = 20;
    public static final int X = 17;
    public static final int X1 = 1;
    public static final int X3 = 8;
    public static final int X5 = 0;
    public static final int X6 = 13;
    public static final int X7 = 21;
    /**
     * X8, Y8 and Z8 restart at 0, 1 and 2, apart from the a8 to V8 run that reaches 73. A shared
     * suffix does not place a field in one run.
     */
    public static final int X8 = 0;
    public static final int Y = 18;
    public static final int Y0 = 0;
    public static final int Y1 = 2;
    public static final int Y2 = 9;
    public static final int Y3 = 9;
    public static final int Y4 = 0;
    public static final int Y5 = 1;
    public static final int Y6 = 14;
    public static final int Y7 = 22;
    public static final int Y8 = 1;
    public static final int Z = 19;
    public static final int Z0 = 1;
    public static final int Z2 = 10;
    public static final int Z3 = 10;
    public static final int Z4 = 1;
    public static final int Z5 = 2;
    public static final int Z6 = 15;
    public static final int Z7 = 23;
    public static final int Z8 = 2;
    /**
     * a is assigned below with 29 ids, so only index values 0 to 28 select inside it. For
     * instance, 28, the value of A1 and e8, picks its last entry, 2130969985.
     */
    public static final int[] a;
    public static final int a0 = 20;
    public static final int a1 = 2;
    public static final int a2 = 0;
    public static final int a4 = 11;
    public static final int a6 = 3;
    public static final int a7 = 16;
    public static final int a8 = 24;
    public static final int[] b;
    public static final int b0 = 21;
    public static final int b1 = 3;
    public static final int b2 = 1;
    public static final int b4 = 12;
    public static final int b5 = 0;
    public static final int b6 = 4;
    public static final int b7 = 17;
    public static final int b8 = 25;
    public static final int[] c;
    public static final int c0 = 22;
    public static final int c1 = 4;
    public static final int c4 = 13;
    public static final int c5 = 1;
    public static final int c6 = 5;
    public static final int c7 = 18;
    public static final int c8 = 26;
    /**
     * c9 through k9 hold 0 to 8, a separate run from the 8-suffixed values.
     */
    public static final int c9 = 0;
    public static final int[] d;
    public static final int d0 = 23;
    public static final int d1 = 5;
    public static final int d2 = 0;
    public static final int d3 = 0;
    public static final int d4 = 14;
    public static final int d6 = 6;
    public static final int d7 = 19;
    public static final int d8 = 27;
    public static final int d9 = 1;
    public static final int[] e;
    public static final int e0 = 24;
    public static final int e1 = 6;
    public static final int e2 = 1;
    public static final int e3 = 1;
    public static final int e4 = 15;
    public static final int e6 = 7;
    public static final int e7 = 20;
    public static final int e8 = 28;
    public static final int e9 = 2;
    public static final int[] f;
    public static final int f0 = 25;
    public static final int f1 = 7;
    public static final int f2 = 2;
    public static final int f3 = 2;
    public static final int f4 = 16;
    public static final int f5 = 0;
    public static final int f6 = 8;
    public static final int f7 = 21;
    public static final int f8 = 29;
    public static final int f9 = 3;
    public static final int[] g;
    public static final int g0 = 26;
    public static final int g1 = 8;
    public static final int g4 = 19;
    public static final int g5 = 1;
    public static final int g6 = 9;
    public static final int g7 = 22;
    public static final int g8 = 30;
    public static final int g9 = 4;
    public static final int[] h;
    public static final int h1 = 9;
    public static final int h4 = 20;
    public static final int h5 = 2;
    public static final int h7 = 23;
    public static final int h8 = 31;
    public static final int h9 = 5;
    public static final int[] i;
    public static final int i0 = 1;
    public static final int i1 = 10;
    public static final int i2 = 0;
    public static final int i4 = 21;
    public static final int i7 = 24;
    public static final int i8 = 32;
    public static final int i9 = 6;
    public static final int[] j;
    public static final int j0 = 2;
    public static final int j1 = 11;
    public static final int j2 = 1;
    public static final int j5 = 0;
    public static final int j6 = 2;
    public static final int j7 = 25;
    public static final int j8 = 33;
    public static final int j9 = 7;
    public static final int[] k;
    public static final int k0 = 3;
    public static final int k1 = 12;
    public static final int k4 = 0;
    public static final int k5 = 1;
    public static final int k6 = 3;
    public static final int k7 = 26;
    public static final int k8 = 34;
    public static final int k9 = 8;
    public static final int l = 0;
    public static final int l0 = 4;
    public static final int l1 = 13;
    public static final int l4 = 1;
    public static final int l5 = 2;
    public static final int l6 = 4;
    public static final int l8 = 35;
    public static final int m = 1;
    public static final int m0 = 5;
    public static final int m1 = 14;
    public static final int m4 = 2;
    public static final int m6 = 5;
    public static final int m7 = 0;
    public static final int m8 = 36;
    public static final int n = 2;
    public static final int n0 = 6;
    public static final int n1 = 15;
    public static final int n4 = 3;
    public static final int n6 = 6;
    public static final int n7 = 1;
    public static final int n8 = 37;
    public static final int o = 3;
    public static final int o0 = 7;
    public static final int o1 = 16;
    public static final int o5 = 0;
    public static final int o7 = 2;
    public static final int o8 = 38;
    public static final int p = 4;
    public static final int p0 = 8;
    public static final int p1 = 17;
    public static final int p4 = 1;
    public static final int p5 = 1;
    public static final int p7 = 3;
    public static final int p8 = 39;
    public static final int q = 5;
    public static final int q0 = 9;
    public static final int q1 = 18;
    public static final int q4 = 2;
    public static final int q5 = 2;
    public static final int q7 = 4;
    public static final int q8 = 40;
    public static final int r = 6;
    public static final int r1 = 19;
    public static final int r4 = 3;
    public static final int r5 = 3;
    public static final int r6 = 0;
    public static final int r7 = 5;
    public static final int r8 = 41;
    public static final int s = 7;
    public static final int s1 = 20;
    public static final int s4 = 4;
    public static final int s5 = 4;
    public static final int s6 = 1;
    public static final int s7 = 6;
    public static final int s8 = 42;
    public static final int t = 8;
    public static final int t1 = 21;
    public static final int t4 = 5;
    public static final int t6 = 2;
    public static final int t7 = 7;
    public static final int t8 = 43;
    public static final int u0 = 0;
    public static final int u1 = 22;
    public static final int u4 = 7;
    public static final int u6 = 3;
    public static final int u7 = 8;
    public static final int u8 = 44;
    public static final int v0 = 1;
    public static final int v1 = 23;
    public static final int v3 = 0;
    public static final int v4 = 8;
    public static final int v6 = 4;
    public static final int v7 = 9;
    public static final int v8 = 45;
    public static final int w = 0;
    public static final int w0 = 2;
    public static final int w1 = 24;
    public static final int w2 = 0;
    public static final int w3 = 1;
    public static final int w4 = 9;
    public static final int w6 = 5;
    public static final int w7 = 10;
    public static final int w8 = 46;
    public static final int x = 1;
    public static final int x0 = 3;
    public static final int x1 = 25;
    public static final int x2 = 2;
    public static final int x3 = 2;
    public static final int x4 = 10;
    public static final int x6 = 6;
    public static final int x7 = 12;
    public static final int x8 = 47;
    public static final int y = 2;
    public static final int y0 = 4;
    public static final int y1 = 26;
    public static final int y2 = 3;
    public static final int y6 = 7;
    public static final int y7 = 14;
    public static final int y8 = 48;
    public static final int z0 = 5;
    public static final int z1 = 27;
    public static final int z2 = 4;
    public static final int z4 = 0;
    public static final int z6 = 8;
    public static final int z8 = 49;
    /**
     * From here on the fields are arrays only, declared without a value. Their declaration order
     * differs from the order of assignment in the static block, and only the assignment decides
     * each array's length and content.
     */
    public static final int[] C2;
    public static final int[] F2;
    public static final int[] V2;
    public static final int[] X2;
    public static final int[] a3;
    public static final int[] b3;
    public static final int[] c3;
    public static final int[] g3;
    public static final int[] h2;
    public static final int[] h3;
    public static final int[] h6;
    public static final int[] i3;
    public static final int[] i5;
    public static final int[] i6;
    public static final int[] j3;
    public static final int[] j4;
    public static final int[] k2;
    public static final int[] k3;
    public static final int[] l2;
    public static final int[] l3;
    public static final int[] l7;
    public static final int[] m2;
    public static final int[] m3;
    public static final int[] n2;
    public static final int[] n3;
    public static final int[] n5;
    public static final int[] o2;
    public static final int[] o3;
    public static final int[] o4;
    public static final int[] o6;
    public static final int[] p2;
    public static final int[] p3;
    public static final int[] p6;
    public static final int[] q2;
    public static final int[] q3;
    public static final int[] q9;
    public static final int[] r2;
    public static final int[] r3;
    public static final int[] r9;
    public static final int[] s2;
    public static final int[] s3;
    public static final int[] t2;
    public static final int[] t3;
    public static final int[] u2;
    public static final int[] u3;
    public static final int[] v2;
    public static final int[] w5;
    public static final int[] y3;
    public static final int[] y4;
    public static final int[] z3;
    public static final int[] z5;
    /**
     * Each of these final array fields must receive exactly one assignment in the static block for
     * the class to compile, so none can be left unset or set twice.
     */
    public static final int[] u;
    public static final int[] v;
    public static final int[] z;
    public static final int[] h0;
    public static final int[] r0;
    public static final int[] s0;
    public static final int[] t0;
    public static final int[] R0;
    public static final int[] S0;
    public static final int[] T0;
    public static final int[] U0;
    public static final int[] W0;
    public static final int[] X0;
    public static final int[] N1;
    public static final int[] V1;
    public static final int[] Z1;
    public static final int[] c2;
    public static final int[] g2;
    public static final int[] F3;
    public static final int[] G3;
    public static final int[] O3;
    public static final int[] J4;
    public static final int[] K4;
    public static final int[] V4;
    public static final int[] W4;
    public static final int[] X4;
    public static final int[] a5;
    public static final int[] d5;
    public static final int[] e5;
    public static final int[] m5;
    public static final int[] t5;
    public static final int[] u5;
    public static final int[] v5;
    public static final int[] x5;
    public static final int[] y5;
    public static final int[] A5;
    public static final int[] B5;
    public static final int[] C5;
    public static final int[] D5;
    public static final int[] E5;
    public static final int[] F5;
    public static final int[] G5;
    public static final int[] H5;
    public static final int[] I5;
    public static final int[] J5;
    public static final int[] K5;
    public static final int[] L5;
    public static final int[] N5;
    public static final int[] O5;
    public static final int[] P5;
    public static final int[] R5;
    public static final int[] S5;
    public static final int[] U5;
    public static final int[] V5;
    public static final int[] W5;
    public static final int[] q6;
    public static final int[] B6;
    public static final int[] C6;
    public static final int[] D6;
    public static final int[] E6;
    public static final int[] F6;
    public static final int[] G6;
    public static final int[] H6;
    public static final int[] I6;
    public static final int[] J6;
    public static final int[] z7;
    public static final int[] B7;
    public static final int[] W8;
    public static final int[] a9;
    public static final int[] b9;
    public static final int[] l9;
    public static final int[] m9;
    public static final int[] n9;
    public static final int[] o9;
    public static final int[] p9;

    static {
        // Each array is built with an array initializer, so its length is the number of values
        // listed. Values near 16.8 million, like 16842752 (hex 0x01010000), carry 0x01 in their
        // top byte, which in Android resource ids names the package. Values near 2.13 billion,
        // like 2130968576 (hex 0x7F040000), carry 0x7F. All of them fit in a positive int; the
        // highest shown, 2130970070, stays below 2147483647. a holds only higher-range ids, in
        // ascending order.
        a = new int[]{2130968662, 2130968669, 2130968670, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917,
                2130968918, 2130968961, 2130968999, 2130969000, 2130969034, 2130969169, 2130969205, 2130969213,
                2130969214, 2130969250, 2130969264, 2130969290, 2130969429, 2130969569, 2130969639, 2130969656,
                2130969657, 2130969823, 2130969827, 2130969970, 2130969985};
        // b and c each hold a single id, so 0 is their only valid index and any other index throws
        // ArrayIndexOutOfBoundsException. b's value, 16842931, is also the first entry of t3, r2
        // and F5.
        b = new int[]{16842931};
        c = new int[]{16843071};
        // d and z are empty arrays rather than null. Their length is 0, so every index, even 0,
        // throws ArrayIndexOutOfBoundsException, while a loop bounded by their length simply does
        // not run.
        d = new int[0];
        // e repeats five of a's ids and adds 2130968826, which a lacks, so the same id can sit at
        // different positions. 2130969169 is e[3] but a[13].
        e = new int[]{2130968662, 2130968669, 2130968826, 2130969169, 2130969827, 2130969985};
        f = new int[]{2130969069, 2130969271};
        // g keeps ascending numeric order, so its single lower-range id comes first, ahead of
        // seven higher-range ids.
        g = new int[]{16842994, 2130968742, 2130968745, 2130969417, 2130969418, 2130969556, 2130969747, 2130969770};
        // h holds six lower-range ids only. D6 below lists the same six values in the same order
        // but is a separate array object, so h == D6 is false while Arrays.equals(h, D6) is true.
        h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        // i's second id, 16843161, is also j's first and the only entry of E6. Reading index 1 of
        // i and index 0 of j or E6 gives the same value.
        i = new int[]{16842960, 16843161};
        j = new int[]{16843161, 16843849, 16843850, 16843851};
        // k has three lower-range ids followed by six higher-range ones. Its k[3] = 2130969034 is
        // the sole entry of u2 and also occurs in a, r0, F2 and other arrays.
        k = new int[]{16842964, 16843919, 16844096, 2130969034, 2130969070, 2130969396, 2130969397, 2130969398,
                2130969813};
        // u and v hold higher-range ids only, while A and B below each start with one lower-range
        // id followed by three higher-range ones.
        u = new int[]{2130969804, 2130969805, 2130969809, 2130969810};
        v = new int[]{2130969392, 2130969393, 2130969394};
        // Like d, z is empty, so no index is valid for it.
        z = new int[0];
        A = new int[]{16843033, 2130969785, 2130969967, 2130969968};
        B = new int[]{16843074, 2130969957, 2130969958, 2130969959};
        // C and D both start with 16842804, which also opens X0, i5, U5, V5, W8 and b9. C
        // otherwise holds six more lower-range ids, while D continues with 21 higher-range ones.
        C = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        D = new int[]{16842804, 2130968650, 2130968651, 2130968652, 2130968653, 2130968654, 2130969012, 2130969013,
                2130969014, 2130969015, 2130969017, 2130969018, 2130969019, 2130969020, 2130969038, 2130969102,
                2130969146, 2130969155, 2130969321, 2130969403, 2130969882, 2130969935};
        // E is the longest array here, with two lower-range ids followed by well over a hundred
        // higher-range ones that mostly climb in steps of one. Inserting or removing one entry
        // would shift the position of every later id. Its second id, 16842926, also opens v5.
        E = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
                2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
                2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
                2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
                2130968607, 2130968608, 2130968613, 2130968624, 2130968625, 2130968626, 2130968627, 2130968648,
                2130968714, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968747, 2130968748,
                2130968777, 2130968788, 2130968839, 2130968840, 2130968841, 2130968843, 2130968844, 2130968845,
                2130968846, 2130968871, 2130968873, 2130968895, 2130968928, 2130968990, 2130968995, 2130968996,
                2130969002, 2130969007, 2130969025, 2130969026, 2130969030, 2130969031, 2130969033, 2130969213,
                2130969262, 2130969413, 2130969414, 2130969415, 2130969416, 2130969419, 2130969420, 2130969421,
                2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969613, 2130969614,
                2130969615, 2130969638, 2130969640, 2130969671, 2130969673, 2130969674, 2130969675, 2130969714,
                2130969717, 2130969719, 2130969720, 2130969782, 2130969783, 2130969845, 2130969908, 2130969910,
                2130969911, 2130969912, 2130969914, 2130969915, 2130969916, 2130969917, 2130969923, 2130969924,
                2130969991, 2130969992, 2130969994, 2130969995, 2130970047, 2130970058, 2130970059, 2130970060,
                2130970061, 2130970062, 2130970063, 2130970064, 2130970065, 2130970066, 2130970067};
        // F holds 27 higher-range ids. Its first 18 run from 2130968647 to 2130968689 with few
        // gaps, and its last two, 2130970045 and 2130970046, are its largest.
        F = new int[]{2130968647, 2130968663, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968679,
                2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687,
                2130968688, 2130968689, 2130969215, 2130969216, 2130969320, 2130969491, 2130969495, 2130969577,
                2130969593, 2130970045, 2130970046};
        // h0 opens with one lower-range id, and its last three ids lie near the top of the higher
        // range. One of them, 2130970004, also occurs in o6.
        h0 = new int[]{16843065, 2130969202, 2130969265, 2130969270, 2130969504, 2130969738, 2130969740, 2130970004,
                2130970007, 2130970015};
        // r0 holds 17 higher-range ids. Its tail, 2130969605, 2130969607 and 2130969608, appears
        // in the same order in t0 and l3.
        r0 = new int[]{2130968622, 2130968671, 2130969034, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092,
                2130969093, 2130969094, 2130969206, 2130969500, 2130969568, 2130969605, 2130969607, 2130969608,
                2130969682};
        // s0's last two ids, 2130969724 and 2130969732, are exactly the two entries of a5. The
        // pair recurs side by side in t0, X0, F5, B7 and other arrays.
        s0 = new int[]{16843072, 2130968903, 2130969284, 2130969724, 2130969732};
        // t0 has 24 entries. The first three are the lower-range ids 16843039, 16843040 and
        // 16843840, which also open i6; the other 21 are higher-range ids.
        t0 = new int[]{16843039, 16843040, 16843840, 2130968671, 2130968703, 2130968704, 2130968705, 2130968706,
                2130968707, 2130968709, 2130968710, 2130968711, 2130968712, 2130969164, 2130969438, 2130969439,
                2130969440, 2130969605, 2130969607, 2130969608, 2130969612, 2130969724, 2130969732, 2130969737};
        // R0 and U0 each hold one id, so index 0 is their only valid position, while S0 holds two.
        R0 = new int[]{2130968631};
        S0 = new int[]{2130969670, 2130969735};
        // T0 starts with 16843071 and 16843072, a pair that also sits side by side in m2, n2, p2
        // and b9. Its last five ids are five of the seven consecutive ids that open h6, leaving
        // out 2130968921 and 2130968924.
        T0 = new int[]{16843071, 16843072, 2130968762, 2130968763, 2130968764, 2130968766, 2130968767, 2130968768,
                2130968919, 2130968920, 2130968922, 2130968923, 2130968925};
        U0 = new int[]{2130968770};
        // W0 has one lower-range id followed by three consecutive ids, 2130968774 to 2130968776.
        W0 = new int[]{16843016, 2130968774, 2130968775, 2130968776};
        // X0 has 43 entries: seven lower-range ids, then 36 higher-range ones. Shared ids sit at
        // different positions in different arrays; X0[7] and J4[2] are both 2130968780, and X0[9]
        // and J4[6] are both 2130968785.
        X0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968780, 2130968781,
                2130968785, 2130968786, 2130968789, 2130968790, 2130968791, 2130968793, 2130968794, 2130968795,
                2130968796, 2130968797, 2130968798, 2130968799, 2130968806, 2130968807, 2130968808, 2130968810,
                2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130969052,
                2130969203, 2130969251, 2130969256, 2130969689, 2130969724, 2130969732, 2130969743, 2130969925,
                2130969936};
        // N1 shares 2130969721 and 2130969773 with j4. They sit at indexes 4 and 6 in N1 but at 2
        // and 3 in j4.
        N1 = new int[]{2130968779, 2130968802, 2130968803, 2130968804, 2130969721, 2130969771, 2130969773};
        V1 = new int[]{2130969266, 2130969268, 2130969269};
        Z1 = new int[]{2130968815, 2130968818};
        // c2[1] = 2130969469 is also the only entry of L5.
        c2 = new int[]{2130968816, 2130969469, 2130969722};
        // g2 holds 24 higher-range ids. Within it, 2130969072 to 2130969079 form one consecutive
        // block of eight, and every entry after that block depends on the block's length for its
        // position.
        g2 = new int[]{2130968830, 2130968831, 2130968832, 2130968926, 2130969072, 2130969073, 2130969074, 2130969075,
                2130969076, 2130969077, 2130969078, 2130969079, 2130969087, 2130969157, 2130969494, 2130969703,
                2130969705, 2130969814, 2130969970, 2130969972, 2130969973, 2130969980, 2130969983, 2130969990};
        h2 = new int[]{2130969336, 2130969337};
        // k2's first id, 16843173, also opens j3 and sits at index 2 of C5.
        k2 = new int[]{16843173, 16843551, 16844359, 2130968632, 2130969315};
        // l2 and K4 both open with 16843015 and 2130968739. K4 inserts three more ids before
        // 2130968749, so l2[2] equals K4[5], while l2's last id, 2130968750, is absent from K4.
        l2 = new int[]{16843015, 2130968739, 2130968749, 2130968750};
        // m2, n2 and p2 are among the longest arrays and share long runs, such as most ids from
        // 2130969338 to 2130969388. p2 repeats m2's first 13 entries and then inserts 16843189 and
        // 16843190, so m2[13] = 16843551 is p2[15]. A further extra id in p2, 2130968989, later
        // widens the shift to three.
        m2 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968638, 2130968698,
                2130968699, 2130968700, 2130968772, 2130968908, 2130968909, 2130969011, 2130969126, 2130969127,
                2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135,
                2130969136, 2130969137, 2130969138, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144,
                2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345,
                2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353,
                2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361,
                2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369,
                2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377,
                2130969378, 2130969379, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386,
                2130969387, 2130969388, 2130969548, 2130969549, 2130969621, 2130969629, 2130970019, 2130970021,
                2130970048};
        // n2 shares m2's opening id 16842948 and most of its higher-range runs. It has its own
        // lower-range ids, 16842965 to 16842969 and 16843699 to 16843700, and it ends with
        // 2130969391, which m2 lacks.
        n2 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
                16843071, 16843072, 16843699, 16843700, 16843840, 2130968698, 2130968699, 2130968700, 2130968772,
                2130968905, 2130968908, 2130968909, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130,
                2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138,
                2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969328, 2130969338, 2130969339,
                2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347,
                2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355,
                2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363,
                2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371,
                2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379,
                2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388,
                2130969391};
        o2 = new int[]{2130968911, 2130969633};
        // p2 ends at 2130970021 and lacks 2130970048, the last entry of m2.
        p2 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968638, 2130968698, 2130968699, 2130968700, 2130968772, 2130968908, 2130968909, 2130968989,
                2130969011, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132,
                2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969140, 2130969141,
                2130969142, 2130969143, 2130969144, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342,
                2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350,
                2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358,
                2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366,
                2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374,
                2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969381, 2130969382, 2130969383,
                2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969548, 2130969549, 2130969621,
                2130969629, 2130970019, 2130970021};
        q2 = new int[]{2130969314, 2130969812};
        // r2 starts with 16842931, as b and t3 do. Its 2130969380 is the id that m2, n2 and p2
        // skip between 2130969379 and 2130969381.
        r2 = new int[]{16842931, 2130969333, 2130969334, 2130969335, 2130969380, 2130969389, 2130969390};
        // s2 runs from 2130968955 to 2130968963 without 2130968961, the id that a holds at index
        // 9.
        s2 = new int[]{2130968646, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968962,
                2130968963};
        t2 = new int[]{2130968644, 2130968645, 2130968695, 2130968838, 2130969016, 2130969163, 2130969781, 2130969938};
        // u2's only entry, 2130969034, equals k[3], a[12] and v2[1].
        u2 = new int[]{2130969034};
        v2 = new int[]{2130968829, 2130969034, 2130969080, 2130969081, 2130969203, 2130969743, 2130969757};
        // V2's only entry, 2130968701, is C2[0], so C2 extends V2 by 2130968702.
        C2 = new int[]{2130968701, 2130968702};
        // F2 has 17 entries with one lower-range id, 16842766. That id is at index 0 of j4, t5, o6
        // and B7 but at index 1 of u5.
        F2 = new int[]{16842766, 2130968671, 2130968672, 2130968713, 2130969034, 2130969052, 2130969095, 2130969096,
                2130969203, 2130969217, 2130969493, 2130969655, 2130969689, 2130969724, 2130969732, 2130969743,
                2130970037};
        V2 = new int[]{2130968701};
        // X2 opens with 16842927, as s3 and a9 do, and then holds eight consecutive ids from
        // 2130969103 to 2130969110.
        X2 = new int[]{16842927, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109,
                2130969110, 2130969301, 2130969405};
        // a3 is seven consecutive ids, so a3[k] equals 2130969147 + k for k from 0 to 6. For
        // example, a3[4] is 2130969151.
        a3 = new int[]{2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153};
        // b3 has five lower-range ids, then five higher-range ones. Its 2130969154 to 2130969156
        // continue just past a3's last value, and 2130969155 is also held by D and l7.
        b3 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969145, 2130969154, 2130969155, 2130969156,
                2130970026};
        c3 = new int[]{16843017, 16843264, 2130969159};
        // h3 is g3 without its middle entry 16842960, so g3[2] and h3[1] hold the same id,
        // 16842961.
        g3 = new int[]{16842755, 16842960, 16842961};
        h3 = new int[]{16842755, 16842961};
        // i3 holds twelve lower-range ids and none from the higher range. Its last four, 16844048
        // to 16844051, are consecutive, and j3 holds the next value, 16844052.
        i3 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        j3 = new int[]{16843173, 16844052};
        k3 = new int[]{2130968634, 2130968732, 2130968927, 2130968949, 2130969603, 2130969691, 2130969697, 2130969700,
                2130970050};
        // l3 shares 2130969605, 2130969610 and 2130969612 with E5. It also holds 2130969438 to
        // 2130969440, which t0 has in the same order.
        l3 = new int[]{2130969438, 2130969439, 2130969440, 2130969605, 2130969607, 2130969608, 2130969610, 2130969612};
        // l9 equals m3's entries from index 1 through 11. So l9[0] is m3[1], 16843552, and l9[10]
        // is m3[11], 16843840.
        m3 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968954, 2130969161, 2130969548, 2130969550, 2130970019, 2130970021};
        // n3 and p3 match in their first 16 entries and then diverge. n3 goes on with 2130970052
        // to 2130970055 and p3 with 2130970051 to 2130970054, so index 16 reads 2130970052 in n3
        // but 2130970051 in p3.
        n3 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968954, 2130969161, 2130969548, 2130969550, 2130970019, 2130970021, 2130970052,
                2130970053, 2130970054, 2130970055};
        // o3 holds twelve higher-range ids. Its last, 2130970019, also closes x5.
        o3 = new int[]{2130968954, 2130969011, 2130969161, 2130969312, 2130969550, 2130969621, 2130969623, 2130969624,
                2130969625, 2130969626, 2130969774, 2130970019};
        // Like n3, p3 skips 16843552 and 16843553, which m3 holds between 16843551 and 16843554.
        p3 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968954, 2130969161, 2130969548, 2130969550, 2130970019, 2130970021, 2130970051,
                2130970052, 2130970053, 2130970054};
        q3 = new int[]{2130969161, 2130969550, 2130969551, 2130969552, 2130969594, 2130969596, 2130969597, 2130970023,
                2130970024, 2130970025};
        // r3 has 69 entries, nine lower-range and 60 higher-range. Unlike m2, it lacks 2130969369
        // inside the 2130969338 run, so its positions after that point are one lower than a
        // gap-free run would give.
        r3 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968698, 2130968699, 2130968700, 2130968772, 2130968908, 2130968909, 2130969338, 2130969339,
                2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347,
                2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355,
                2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363,
                2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969370, 2130969371, 2130969372,
                2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969381,
                2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969492,
                2130969497, 2130969503, 2130969507};
        // s3 mixes five lower-range ids with four higher-range ones. Its second id, 16842948, is
        // the lone entry of q9 and the first of m2, n2, p2, r3 and P5.
        s3 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969000, 2130969005, 2130969498, 2130969741};
        t3 = new int[]{16842931, 16842996, 16842997, 16843137};
        u3 = new int[]{2130969263, 2130969267, 2130970014};
        y3 = new int[]{16843436, 16843437};
        // z3 holds four consecutive ids, 2130968664 to 2130968667, then 2130968671, which also
        // appears in r0, t0, F2, q6 and p9.
        z3 = new int[]{2130968664, 2130968665, 2130968666, 2130968667, 2130968671};
        // F3 is six consecutive ids, so F3[k] equals 2130969441 + k for k from 0 to 5.
        F3 = new int[]{2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446};
        // G3 ends with four consecutive ids, 2130969761 to 2130969764. Its first id, 16843296, is
        // also V5[5].
        G3 = new int[]{16843296, 16843916, 2130969024, 2130969761, 2130969762, 2130969763, 2130969764};
        // O3 has 22 entries: six lower-range, then 16 higher-range. Its 16843191 to 16843194 are
        // also the first four entries of y4.
        O3 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968671, 2130968672, 2130968937,
                2130969034, 2130969250, 2130969252, 2130969253, 2130969254, 2130969257, 2130969258, 2130969689,
                2130969724, 2130969732, 2130969815, 2130969816, 2130969986};
        j4 = new int[]{16842766, 2130968778, 2130969721, 2130969773};
        // o4 ends with 2130970068, 2130970069 and 2130970070, the highest ids in this block.
        o4 = new int[]{16843277, 2130968671, 2130968969, 2130968970, 2130968971, 2130968972, 2130969575, 2130969672,
                2130970068, 2130970069, 2130970070};
        y4 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969282, 2130969294, 2130969295, 2130969302,
                2130969303, 2130969308};
        J4 = new int[]{16843237, 2130968765, 2130968780, 2130968782, 2130968783, 2130968784, 2130968785, 2130969689,
                2130969724, 2130969732, 2130969806, 2130969815, 2130969816};
        // K4 ends with 2130970039, which is also X4's last entry and H6's only one.
        K4 = new int[]{16843015, 2130968739, 2130968741, 2130968743, 2130968744, 2130968749, 2130968771, 2130968787,
                2130969055, 2130969062, 2130970039};
        V4 = new int[]{2130969807, 2130969808};
        // W4 shares 2130969003 and 2130969004 with F5, where they sit at indexes 5 and 6.
        W4 = new int[]{2130969001, 2130969003, 2130969004, 2130969006, 2130969322};
        X4 = new int[]{2130968749, 2130970039};
        a5 = new int[]{2130969724, 2130969732};
        // d5 joins two consecutive groups: 2130969942 to 2130969945, then 2130970008 to
        // 2130970010.
        d5 = new int[]{2130969942, 2130969943, 2130969944, 2130969945, 2130970008, 2130970009, 2130970010};
        // e5 and i5 differ only at index 0, 16843958 against 16842804; indexes 1 and 2 hold the
        // same ids in both.
        e5 = new int[]{16843958, 16844159, 2130969403};
        i5 = new int[]{16842804, 16844159, 2130969403};
        m5 = new int[]{2130968671, 2130968817, 2130969313};
        n5 = new int[]{2130969430, 2130969432, 2130969568, 2130969824, 2130969971};
        // t5 and u5 share 16842766, 16842960, 16843156, 16843230 and 16843231 at different
        // positions; for example, t5[1] equals u5[2]. t5 then ends with 16843232, which u5 lacks.
        t5 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        u5 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968633, 2130968912,
                2130969257, 2130969258, 2130969592, 2130969739, 2130969997};
        // v5 holds seven lower-range ids, six of them consecutive from 16843052 to 16843057, and
        // two higher-range ones.
        v5 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969654, 2130969817};
        // w5 is six consecutive ids, so w5[5] is 2130969515.
        w5 = new int[]{2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515};
        x5 = new int[]{2130968638, 2130969011, 2130969547, 2130969549, 2130969621, 2130970019};
        y5 = new int[]{2130969595, 2130969598};
        z5 = new int[]{2130968642, 2130968950, 2130969328, 2130969516, 2130969548, 2130969744};
        // A5's 2130969329 is also held by m9.
        A5 = new int[]{2130968975, 2130969329};
        B5 = new int[]{2130969879, 2130969880, 2130969881};
        C5 = new int[]{16843093, 16843097, 16843173, 2130969437, 2130969724};
        // D5 holds 16 higher-range ids and shares many with F5, among them 2130969281, 2130969286,
        // 2130969287 and 2130969499.
        D5 = new int[]{2130968612, 2130968671, 2130969034, 2130969280, 2130969281, 2130969286, 2130969287, 2130969291,
                2130969292, 2130969293, 2130969305, 2130969306, 2130969307, 2130969308, 2130969319, 2130969499};
        E5 = new int[]{2130969168, 2130969289, 2130969501, 2130969605, 2130969610, 2130969612, 2130969724, 2130969732};
        // F5 has 36 entries: four lower-range, then 32 higher-range. It holds the a5 pair at
        // indexes 29 and 30.
        F5 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968716, 2130969003, 2130969004, 2130969022,
                2130969034, 2130969168, 2130969281, 2130969283, 2130969285, 2130969286, 2130969287, 2130969288,
                2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
                2130969304, 2130969306, 2130969308, 2130969309, 2130969499, 2130969724, 2130969732, 2130969818,
                2130969819, 2130969820, 2130969821, 2130969998};
        G5 = new int[]{2130968814, 2130969878};
        // H5 opens with three consecutive ids, 2130969008 to 2130969010, and closes with three
        // more, 2130969999 to 2130970001.
        H5 = new int[]{2130969008, 2130969009, 2130969010, 2130969400, 2130969488, 2130969496, 2130969555, 2130969573,
                2130969599, 2130969999, 2130970000, 2130970001};
        // I5 and B6 both hold 16843126, at index 0 in I5 and index 1 in B6.
        I5 = new int[]{16843126, 16843465, 2130969602};
        J5 = new int[]{2130969803};
        // K5 holds 2130969369, the id that r3 leaves out of its run.
        K5 = new int[]{16842972, 16843551, 2130969369, 2130969548, 2130970048};
        L5 = new int[]{2130969469};
        N5 = new int[]{2130969505, 2130970044};
        O5 = new int[]{2130969604, 2130969611};
        // P5 has three lower-range ids, then five consecutive ids from 2130969097 to 2130969101.
        P5 = new int[]{16842948, 16842987, 16842993, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101,
                2130969330, 2130969688, 2130969780, 2130969786};
        R5 = new int[]{2130969273};
        S5 = new int[]{2130968708};
        // U5 and V5 both start with 16842804 and both hold 16843087 directly followed by 16843088.
        U5 = new int[]{16842804, 16843087, 16843088, 2130968671, 2130968976, 2130968980, 2130969034, 2130969158,
                2130969204, 2130969568, 2130969815, 2130969816, 2130969969};
        // V5 has 29 entries: seven lower-range and 22 higher-range.
        V5 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968636, 2130968637,
                2130968649, 2130968661, 2130968671, 2130968819, 2130968902, 2130968979, 2130969165, 2130969168,
                2130969204, 2130969259, 2130969327, 2130969668, 2130969669, 2130969711, 2130969712, 2130969713,
                2130969822, 2130969831, 2130970038, 2130970049};
        // W5 runs from 2130968932 to 2130968942 without 2130968937, which O3 holds, so W5[5] is
        // 2130968938 rather than 2130968937.
        W5 = new int[]{2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968938, 2130968939, 2130968940,
                2130968941, 2130968942};
        // h6 opens with the seven consecutive ids 2130968919 to 2130968925, five of which T0
        // holds. Its last four ids appear in the same order in O3.
        h6 = new int[]{2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130969724,
                2130969732, 2130969815, 2130969816};
        i6 = new int[]{16843039, 16843040, 16843840, 2130968671, 2130968703, 2130968931, 2130969724, 2130969732};
        // o6 has 30 entries. Its last id, 2130970014, also closes u3.
        o6 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969166, 2130969167, 2130969317, 2130969318,
                2130969506, 2130969939, 2130969940, 2130969941, 2130969946, 2130969947, 2130969948, 2130969952,
                2130969953, 2130969954, 2130969955, 2130969956, 2130969960, 2130969961, 2130969965, 2130970004,
                2130970005, 2130970006, 2130970012, 2130970013, 2130970014};
        p6 = new int[]{2130969777, 2130969778, 2130969779};
        q6 = new int[]{16843039, 2130968610, 2130968639, 2130968668, 2130968671, 2130968672, 2130969034, 2130969489,
                2130969724, 2130969732};
        B6 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969639};
        // C6's second id, 2130968910, is also n9[0].
        C6 = new int[]{16842960, 2130968910};
        // D6 is built by its own initializer, so writing into it would leave h unchanged, even
        // though both start with identical contents.
        D6 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        E6 = new int[]{16843161};
        F6 = new int[]{2130968981};
        // G6 holds three lower-range ids, then eleven higher-range ones. Its third id, 16843074,
        // is also B[0].
        G6 = new int[]{16843044, 16843045, 16843074, 2130969746, 2130969784, 2130969837, 2130969838, 2130969846,
                2130969949, 2130969950, 2130969951, 2130970003, 2130970016, 2130970017};
        H6 = new int[]{2130970039};
        // I6 shares 16842754 with u5[0], and 16842994 with g[0] and r9[1].
        I6 = new int[]{16842754, 16842994, 16843087};
        // J6 has 27 ids. J6[k] is 2130969849 + k for k up to 21; J6[22] and J6[23] are one higher
        // than that, and from index 24 the offset is two, giving J6[26] = 2130969877.
        J6 = new int[]{2130969849, 2130969850, 2130969851, 2130969852, 2130969853, 2130969854, 2130969855, 2130969856,
                2130969857, 2130969858, 2130969859, 2130969860, 2130969861, 2130969862, 2130969863, 2130969864,
                2130969865, 2130969866, 2130969867, 2130969868, 2130969869, 2130969870, 2130969872, 2130969873,
                2130969875, 2130969876, 2130969877};
        // l7 has twelve lower-range ids, including the runs 16842901 to 16842904 and 16843105 to
        // 16843108. It ends with four higher-range ids, all of which D also holds.
        l7 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969146, 2130969155, 2130969882, 2130969935};
        z7 = new int[]{2130969930};
        // B7 holds 76 entries: seven lower-range ids, then 69 higher-range ones grouped in short
        // consecutive runs such as 2130968721 to 2130968731.
        B7 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968721, 2130968722,
                2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730,
                2130968731, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968951,
                2130968952, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048,
                2130969049, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969063,
                2130969064, 2130969071, 2130969170, 2130969171, 2130969172, 2130969173, 2130969209, 2130969210,
                2130969211, 2130969212, 2130969616, 2130969617, 2130969618, 2130969619, 2130969620, 2130969630,
                2130969631, 2130969632, 2130969651, 2130969652, 2130969653, 2130969724, 2130969732, 2130969788,
                2130969789, 2130969790, 2130969791, 2130969792, 2130969793, 2130969794, 2130969828, 2130969829,
                2130969830};
        W8 = new int[]{16842804, 2130969050, 2130969051};
        // a9 has 30 entries. It holds the block 2130968913 to 2130968918 at indexes 5 to 10, while
        // a holds the same block at indexes 3 to 8.
        a9 = new int[]{16842927, 16843072, 2130968740, 2130968827, 2130968828, 2130968913, 2130968914, 2130968915,
                2130968916, 2130968917, 2130968918, 2130969429, 2130969431, 2130969490, 2130969499, 2130969566,
                2130969567, 2130969639, 2130969823, 2130969825, 2130969826, 2130969970, 2130969974, 2130969975,
                2130969976, 2130969977, 2130969978, 2130969979, 2130969981, 2130969982};
        b9 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968671, 2130969742};
        l9 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840};
        m9 = new int[]{16842960, 2130968655, 2130968906, 2130968907, 2130969028, 2130969329, 2130969545, 2130969621,
                2130969787, 2130970018, 2130970020};
        n9 = new int[]{2130968910, 2130969678, 2130969679, 2130969680, 2130969681};
        // o9[0], 16842752, is the value given as hex 0x01010000 above.
        o9 = new int[]{16842752, 16842970, 2130969606, 2130969609, 2130969937};
        p9 = new int[]{16842964, 2130968671, 2130968672};
        q9 = new int[]{16842948};
        // r9 is the last array assigned. Once this block completes, every array field refers to an
        // array built here, and only d and z are empty.
        r9 = new int[]{16842960, 16842994, 16842995};
    }
}
