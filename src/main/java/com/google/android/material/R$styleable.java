/*
 * Holds static lookup data only: int array tables of resource-style ID values, and int constants
 * with small non-negative values read as positions into those tables. Nothing here runs logic. A
 * caller pairs a table with a position to pick one value, so a table's element order and the
 * position constants must stay in step. Every table is listed in ascending order, with the smaller
 * values first. The same value often appears in several tables, each time at its own position.
 */
package com.google.android.material;

/**
 * Tells the compiler not to warn about members that nothing in this class reads, since the class
 * is only a holder of constants for other code.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class R$styleable {

  // Each static final int with a literal initializer is a compile-time constant, so the Java
  // compiler copies its value into any class that reads it. Changing a value here has no effect on
  // already-compiled readers until they are rebuilt.
  public static final int A = 5;

  public static final int A0 = 0;

  public static final int A1 = 2;

  public static final int A2 = 0;

  public static final int A4 = 8;

  public static final int A5 = 62;

  // Has 42 entries, so valid positions run 0 to 41. For example, position 0 yields 16842804 and
  // position 41 yields 2130969665. Because values ascend, inserting an entry shifts every later
  // position by one.
  public static final int[] J = {
    16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
    2130968741, 2130968742, 2130968745, 2130968746, 2130968748,
    2130968749, 2130968750, 2130968752, 2130968753, 2130968754,
    2130968755, 2130968756, 2130968757, 2130968758, 2130968763,
    2130968764, 2130968765, 2130968767, 2130968781, 2130968782,
    2130968783, 2130968784, 2130968785, 2130968786, 2130968787,
    2130968958, 2130969063, 2130969075, 2130969080, 2130969470,
    2130969500, 2130969503, 2130969533, 2130969661, 2130969665
  };

  public static final int B = 6;

  public static final int B0 = 1;

  public static final int B1 = 3;

  public static final int B2 = 1;

  public static final int B3 = 0;

  public static final int B4 = 9;

  // Three entries, so only positions 0 to 2 are valid. A position of 3 used directly on this array
  // throws ArrayIndexOutOfBoundsException.
  public static final int[] B5 = {
    16842804, 2130968956, 2130968957
  };

  public static final int C = 7;

  public static final int C0 = 2;

  public static final int C1 = 4;

  public static final int C3 = 1;

  public static final int C4 = 10;

  public static final int C5 = 0;

  // Holds the same two values, in the same order, as z2, but it is a separate array object. Final
  // fixes only the reference: elements can still be assigned, and any such write is seen by every
  // reader of that array.
  public static final int[] C2 = {
    2130968718, 2130969746
  };

  public static final int D = 8;

  public static final int D0 = 3;

  public static final int D1 = 5;

  public static final int D2 = 0;

  public static final int D3 = 2;

  public static final int D4 = 11;

  public static final int D5 = 1;

  public static final int E = 9;

  public static final int E0 = 4;

  public static final int E1 = 6;

  public static final int E2 = 1;

  public static final int E3 = 3;

  public static final int E4 = 12;

  public static final int E5 = 2;

  public static final int F = 10;

  public static final int F0 = 5;

  public static final int F1 = 7;

  public static final int F3 = 4;

  public static final int F4 = 13;

  // This pair also appears inside J, u, r4, x1, p2 and h3, each time at a different position. For
  // example, 2130969500 is at position 0 here but at position 11 in u, so a position valid for one
  // table does not carry over to another.
  public static final int[] F2 = {
    2130969500, 2130969503
  };

  public static final int G = 11;

  public static final int G0 = 6;

  public static final int G1 = 8;

  public static final int G2 = 0;

  public static final int G3 = 5;

  public static final int G4 = 14;

  public static final int H1 = 9;

  public static final int H2 = 1;

  public static final int H3 = 6;

  public static final int H4 = 15;

  public static final int[] H0 = {
    2130968777, 2130968780
  };

  // 13 entries, positions 0 to 12. Several of its values, from 2130968847 upward, also occur in
  // h3. Because h3 includes values this table lacks, the same value falls at different positions
  // in the two tables.
  public static final int[] H = {
    16843071, 16843072, 2130968727, 2130968728, 2130968729, 2130968731,
    2130968732, 2130968733, 2130968847, 2130968848, 2130968850, 2130968851,
    2130968853
  };

  public static final int I = 3;

  public static final int I0 = 0;

  public static final int I1 = 10;

  public static final int I3 = 7;

  public static final int I4 = 16;

  public static final int J0 = 1;

  public static final int J1 = 11;

  public static final int J2 = 0;

  public static final int J3 = 8;

  public static final int J4 = 17;

  // Many constants share a value such as 0 or 1. That is expected, since each names a position
  // within whichever table it is paired with, and equal numbers do not imply equal table entries.
  public static final int K = 0;

  public static final int K1 = 12;

  public static final int K2 = 1;

  public static final int K3 = 9;

  public static final int K4 = 18;

  public static final int[] K0 = {
    2130968778, 2130969289, 2130969499
  };

  // Shares its last two values with M2 but differs at position 0. Positions 1 and 2 give the same
  // results in both tables, while position 0 does not.
  public static final int[] I2 = {
    16843958, 16844159, 2130969225
  };

  public static final int L = 1;

  public static final int L0 = 0;

  public static final int L1 = 13;

  public static final int L2 = 2;

  public static final int L3 = 10;

  public static final int L4 = 19;

  public static final int[] M2 = {
    16842804, 16844159, 2130969225
  };

  public static final int M = 2;

  public static final int M0 = 1;

  public static final int M1 = 14;

  public static final int M3 = 11;

  public static final int M4 = 20;

  // A single-entry table, so 0 is its only valid position. Its value is also the first entry of
  // j1, so position 0 gives the same result in both.
  public static final int[] m1 = {
    2130968664
  };

  // Seven entries, positions 0 to 6, strictly ascending.
  public static final int[] m = {
    2130968647, 2130968657, 2130968659, 2130969072, 2130969297, 2130969381, 2130969749
  };

  public static final int N = 3;

  public static final int N0 = 2;

  public static final int N1 = 15;

  public static final int N2 = 0;

  public static final int N3 = 12;

  public static final int N4 = 21;

  public static final int O = 4;

  public static final int O1 = 16;

  public static final int O2 = 1;

  public static final int O3 = 13;

  public static final int O4 = 22;

  // 17 entries, so valid positions run 0 to 16.
  public static final int[] O0 = {
    2130968792, 2130968793, 2130968854, 2130968973, 2130968974, 2130968975, 2130968976,
    2130968977, 2130968978, 2130968979, 2130969301, 2130969483, 2130969485, 2130969577,
    2130969691, 2130969692, 2130969704
  };

  public static final int P = 5;

  public static final int P0 = 0;

  public static final int P1 = 19;

  public static final int P2 = 2;

  public static final int P3 = 14;

  public static final int P4 = 23;

  public static final int Q = 6;

  public static final int Q0 = 1;

  public static final int Q1 = 20;

  public static final int Q3 = 15;

  public static final int Q4 = 24;

  public static final int[] Q2 = {
    2130969374
  };

  public static final int R = 7;

  public static final int R0 = 2;

  public static final int R2 = 0;

  public static final int R3 = 16;

  public static final int R4 = 25;

  public static final int S = 8;

  public static final int S0 = 3;

  public static final int S1 = 0;

  public static final int S3 = 17;

  public static final int S4 = 26;

  // Ten entries, positions 0 to 9, with the smaller values first.
  public static final int[] V1 = {
    16843277, 2130968890, 2130968891, 2130968892, 2130968893, 2130969379,
    2130969460, 2130969795, 2130969796, 2130969797
  };

  // Ten entries. Its first four values, 16843191 to 16843194, also sit at positions 1 to 4 of x1,
  // so the same value is one position further along there.
  public static final int[] e2 = {
    16843191, 16843192, 16843193, 16843194, 2130969102, 2130969111, 2130969112,
    2130969119, 2130969120, 2130969124
  };

  public static final int[] a = {
    16842964, 16843919, 16844096, 2130968944, 2130968971, 2130969221, 2130969222, 2130969576
  };

  // Ten entries. The values climb by one except for a jump from 2130968862 to 2130968864, so
  // positions after that point no longer equal the value minus the first value.
  public static final int[] W2 = {
    2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968864,
    2130968865, 2130968866, 2130968867, 2130968868
  };

  public static final int[] z2 = {
    2130968718, 2130969746
  };

  // Seven entries. Its values 2130969498 and 2130969542 are at positions 4 and 6 here, but at
  // positions 1 and 2 in R1.
  public static final int[] z0 = {
    2130968740, 2130968759, 2130968760, 2130968761, 2130969498, 2130969540, 2130969542
  };

  public static final int[] j = {
    2130969217, 2130969218
  };

  // 13 entries, positions 0 to 12. The first entry, 16843840, is smaller than every other value,
  // in keeping with the ascending order.
  public static final int[] u = {
    16843840, 2130968655, 2130968666, 2130968667, 2130968668, 2130968669,
    2130968670, 2130968672, 2130968673, 2130968674, 2130969051, 2130969500, 2130969503
  };

  public static final int T = 9;

  public static final int T0 = 4;

  public static final int T1 = 1;

  public static final int T2 = 0;

  public static final int T3 = 18;

  public static final int T4 = 27;

  public static final int U = 10;

  public static final int U0 = 5;

  public static final int U1 = 2;

  public static final int U3 = 19;

  public static final int U4 = 28;

  public static final int[] U2 = {
    2130968671
  };

  // Eight entries, positions 0 to 7.
  public static final int[] r3 = {
    16843039, 2130968609, 2130968628, 2130968652, 2130968655, 2130968656,
    2130968944, 2130969295
  };

  // 63 entries, so valid positions run 0 to 62. The largest position constant in this class is 62,
  // held by A5, and this is the only table here long enough for that position. Every other table
  // is at most 42 entries long.
  public static final int[] r4 = {
    16842766, 16842906, 16843088, 2130968689, 2130968690, 2130968691, 2130968692,
    2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699,
    2130968869, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968950,
    2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968962, 2130968963,
    2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968972, 2130969058,
    2130969059, 2130969060, 2130969061, 2130969066, 2130969067, 2130969068, 2130969069,
    2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969421, 2130969422,
    2130969423, 2130969444, 2130969445, 2130969446, 2130969500, 2130969503, 2130969563,
    2130969564, 2130969565, 2130969566, 2130969567, 2130969586, 2130969587, 2130969588
  };

  public static final int[] g1 = {
    2130969145, 2130969146
  };

  public static final int V = 11;

  public static final int V0 = 6;

  public static final int V2 = 0;

  public static final int V3 = 20;

  public static final int V4 = 29;

  // 21 entries, positions 0 to 20. Most of its values also occur in other tables at different
  // positions, for example 2130968944, which also appears in a and r3.
  public static final int[] x1 = {
    16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968655,
    2130968656, 2130968863, 2130968944, 2130969074, 2130969076, 2130969077, 2130969078,
    2130969081, 2130969082, 2130969470, 2130969500, 2130969503, 2130969578, 2130969579
  };

  public static final int[] o1 = {
    2130969118, 2130969227
  };

  public static final int W = 12;

  public static final int W0 = 7;

  public static final int W1 = 1;

  public static final int W3 = 21;

  public static final int W4 = 30;

  public static final int[] p4 = {
    2130969662
  };

  public static final int X = 13;

  public static final int X0 = 8;

  public static final int X1 = 2;

  public static final int X2 = 0;

  public static final int X3 = 22;

  public static final int X4 = 31;

  public static final int Y = 14;

  public static final int Y0 = 9;

  public static final int Y1 = 3;

  public static final int Y2 = 1;

  public static final int Y3 = 23;

  public static final int Y4 = 32;

  public static final int Z = 15;

  public static final int Z0 = 10;

  public static final int Z1 = 4;

  public static final int Z2 = 2;

  public static final int Z3 = 24;

  public static final int Z4 = 33;

  // 26 entries, positions 0 to 25. The run skips 2130969624, so from that point on a value sits
  // one position below its offset. For example, 2130969627 minus 2130969601 is 26, but that value
  // is at position 25.
  public static final int[] A3 = {
      2130969601, 2130969602, 2130969603, 2130969604,
    2130969605, 2130969606, 2130969607, 2130969608, 2130969609, 2130969610,
    2130969611, 2130969612, 2130969613, 2130969614, 2130969615, 2130969616,
    2130969617, 2130969618, 2130969619, 2130969620, 2130969621, 2130969622,
    2130969623, 2130969625, 2130969626, 2130969627
  };

  // One of a group of position constants running upward by one across names, from 16 through 30 in
  // this sequence. Inserting a table entry means renumbering every later constant in the same run.
  public static final int a0 = 16;

  public static final int a1 = 11;

  public static final int a2 = 6;

  public static final int a3 = 3;

  public static final int a4 = 25;

  public static final int a5 = 34;

  public static final int b = 0;

  public static final int b0 = 17;

  public static final int b1 = 12;

  public static final int b2 = 7;

  public static final int b3 = 4;

  public static final int b5 = 35;

  public static final int c = 1;

  public static final int c0 = 18;

  public static final int c1 = 13;

  public static final int c2 = 8;

  public static final int c3 = 5;

  public static final int c4 = 0;

  public static final int c5 = 36;

  public static final int d = 2;

  public static final int d0 = 19;

  public static final int d1 = 14;

  public static final int d2 = 9;

  public static final int d3 = 6;

  public static final int d4 = 1;

  public static final int d5 = 37;

  public static final int e = 3;

  public static final int e0 = 20;

  public static final int e1 = 15;

  public static final int e3 = 7;

  public static final int e4 = 2;

  public static final int e5 = 38;

  public static final int f = 4;

  public static final int f0 = 21;

  public static final int f1 = 16;

  public static final int f2 = 0;

  public static final int f3 = 8;

  public static final int f4 = 3;

  public static final int f5 = 39;

  public static final int g = 5;

  public static final int g0 = 22;

  public static final int g2 = 1;

  public static final int g3 = 9;

  public static final int g4 = 4;

  public static final int g5 = 40;

  public static final int[] S2 = {
    2130969289
  };

  public static final int h = 6;

  public static final int h0 = 23;

  public static final int h1 = 0;

  public static final int h2 = 2;

  public static final int h4 = 5;

  public static final int h5 = 41;

  public static final int i = 7;

  public static final int i0 = 24;

  public static final int i1 = 1;

  public static final int i2 = 3;

  public static final int i3 = 0;

  public static final int i4 = 6;

  public static final int i5 = 42;

  // 12 entries, positions 0 to 11. Its largest two values also end x1 and h3, at different
  // positions in each.
  public static final int[] p2 = {
    16843237, 2130968730, 2130968741, 2130968743, 2130968744, 2130968745, 2130969470, 2130969500, 2130969503, 2130969571, 2130969578, 2130969579
  };

  public static final int j0 = 25;

  public static final int j2 = 4;

  public static final int j3 = 1;

  public static final int j4 = 7;

  public static final int j5 = 43;

  // Three entries. Position 0 holds 2130968739, which is one below the first value of z0, a
  // reminder that tables overlap without being prefixes of one another.
  public static final int[] R1 = {
    2130968739, 2130969498, 2130969542
  };

  public static final int k = 0;

  public static final int k0 = 26;

  public static final int k1 = 0;

  public static final int k2 = 5;

  public static final int k3 = 2;

  public static final int k4 = 8;

  public static final int k5 = 44;

  public static final int l = 1;

  public static final int l0 = 27;

  public static final int l1 = 1;

  public static final int l2 = 6;

  public static final int l3 = 3;

  public static final int l4 = 9;

  public static final int l5 = 45;

  public static final int m0 = 28;

  public static final int m2 = 7;

  public static final int m3 = 4;

  public static final int m4 = 10;

  public static final int m5 = 46;

  public static final int n = 0;

  public static final int n0 = 29;

  public static final int n1 = 0;

  public static final int n2 = 8;

  public static final int n3 = 5;

  public static final int n4 = 12;

  public static final int n5 = 47;

  // 16 entries, positions 0 to 15. The twelve smaller values come before the four larger ones.
  public static final int[] b4 = {
    16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
    16843107, 16843108, 16843692, 16844165, 2130969023,
    2130969032, 2130969634, 2130969664
  };

  public static final int o = 1;

  public static final int o0 = 30;

  public static final int o2 = 9;

  public static final int o3 = 6;

  public static final int o4 = 14;

  public static final int o5 = 48;

  public static final int p = 2;

  public static final int p0 = 31;

  public static final int p1 = 0;

  public static final int p3 = 9;

  public static final int p5 = 49;

  public static final int q = 3;

  public static final int q0 = 32;

  public static final int q1 = 1;

  public static final int q2 = 0;

  public static final int q3 = 10;

  public static final int q4 = 0;

  public static final int q5 = 50;

  public static final int r = 4;

  public static final int r0 = 33;

  public static final int r2 = 1;

  public static final int r5 = 51;

  public static final int s = 5;

  public static final int s0 = 34;

  public static final int s1 = 0;

  public static final int s2 = 2;

  public static final int s3 = 0;

  public static final int s4 = 0;

  public static final int s5 = 52;

  public static final int t = 6;

  // 11 entries, positions 0 to 10, and a superset of five of H's values.
  public static final int[] h3 = {
    2130968847, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852, 2130968853, 2130969500, 2130969503, 2130969578, 2130969579
  };

  public static final int t0 = 35;

  public static final int t1 = 1;

  public static final int t2 = 3;

  public static final int t3 = 1;

  public static final int t4 = 1;

  public static final int t5 = 55;

  public static final int u0 = 36;

  public static final int u1 = 2;

  public static final int u2 = 4;

  public static final int u3 = 2;

  public static final int u4 = 2;

  public static final int u5 = 56;

  public static final int v = 0;

  public static final int v0 = 37;

  public static final int v2 = 5;

  public static final int v3 = 3;

  public static final int v4 = 3;

  public static final int v5 = 57;

  // Single-entry table, so 0 is its only valid position.
  public static final int[] v1 = {
    16843296
  };

  // Three entries, positions 0 to 2.
  public static final int[] r1 = {
    16843017, 16843264, 2130969040
  };

  public static final int w = 1;

  public static final int w0 = 39;

  public static final int w1 = 0;

  public static final int w2 = 6;

  public static final int w3 = 4;

  public static final int w4 = 4;

  public static final int w5 = 58;

  // Two entries. Position 0 equals m1's only entry, and position 1 holds the next value up.
  public static final int[] j1 = {
    2130968664, 2130968665
  };

  public static final int x = 2;

  public static final int x0 = 40;

  public static final int x2 = 10;

  public static final int x3 = 5;

  public static final int x4 = 5;

  public static final int x5 = 59;

  public static final int y = 3;

  public static final int y0 = 41;

  public static final int y1 = 0;

  public static final int y2 = 11;

  public static final int y3 = 6;

  public static final int y4 = 6;

  public static final int y5 = 60;

  public static final int z = 4;

  public static final int z1 = 1;

  public static final int z3 = 7;

  public static final int z4 = 7;

  public static final int z5 = 61;

  // Being private, the constructor means no code outside this class can make an instance. Together
  // with final on the class, this leaves the static fields as the only way to use it.
  private R$styleable() {
  }
}
