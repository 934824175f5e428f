package unnamed;

/**
 * The words that the bitsliced circuits (BitsliceRound, BitsliceTransform, BitslicedTransform,
 * BlockProcessor, RoundFunction) read and rewrite in place: one int word for each name they use.
 */
final class CipherState {
	int A, B, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, Y, Z, a, aA, aB, aC, aD,
	aE, aF, aH, aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY, aZ, aa, ab, ac,
	ad, ae, af, ag, ah, ai, aj, ak, al, am, an, ao, ap, aq, ar, as, at, au, av, aw, ax, ay, az, b,
	bA, bB, bC, bD, bE, bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR, bS, bT, bU, bV, bW, bX, bY,
	bZ, ba, bb, bc, bd, be, bf, bg, bh, bi, bj, bk, bl, bm, bn, bo, bp, bq, br, bs, bu, bv, bw, bx,
	by, bz, c, cA, cB, cC, cD, cE, cF, cG, ca, cb, cc, cd, ce, cf, cg, ch, ci, cj, ck, cl, cm, cn,
	co, cp, cq, cr, cs, ct, cu, cv, cw, cx, cy, cz, d, e, g, h, i, j, k, l, m, n, o, p, q, r, s, t,
	v, w, x, y, z;
	int w1, w2, w3, w4, w5, w6, w7, w8, w9, w10, w11, w12, w13, w14, w15, w16, w17, w18, w19, w20,
	w21, w22, w23, w24, w25, w26, w27, w28, w29, w30, w31, w32, w33, w34, w35, w36, w37, w38, w39,
	w40, w41, w42, w43, w44, w45, w46, w47, w48, w49, w50, w51, w52, w53, w54, w55, w56, w57, w58,
	w59, w60, w61, w62, w63, w64, w65, w66, w67, w68, w69, w70, w71, w72, w73, w74, w75, w76, w77,
	w78, w79, w80, w81, w82, w83, w84, w85, w86, w87, w88, w89, w90, w91, w92, w93, w94, w95, w96,
	w97, w98, w99, w100, w101, w102, w103, w104, w105, w106, w107, w108, w109, w110, w111, w112,
	w113, w114, w115, w116, w117, w118, w119, w120, w121, w122, w123, w124, w125, w126, w127, w128,
	w129, w130, w131, w132, w133, w134, w135, w136, w137, w138, w139, w140, w141, w142, w143, w144,
	w145, w146, w147, w148, w149, w150, w151, w152, w153, w154, w155, w156, w157, w158, w159, w160,
	w161, w162, w163, w164, w165, w166, w167, w168, w169, w170, w171, w172, w173, w174, w175, w176,
	w177, w178, w179, w180, w181, w182, w183, w184, w185, w186, w187;
	int x0, x1, x2, x3, x4, x5, x6, x7, x8, x9, x10, x11, x12, x13, x14, x15, x16, x17, x18, x19,
	x20, x22, x23, x25, x26, x27, x28, x29, x30, x31, x32, x33, x34, x35, x36, x37, x38, x39, x40,
	x41, x43, x45, x46, x47, x48, x49, x50, x51, x52, x53, x54, x55, x56, x57, x58, x59, x60, x61,
	x62, x63, x64, x65, x66, x67, x68, x69, x70, x71, x72, x73, x74, x75, x76, x77, x78, x79, x80,
	x81, x82, x85, x86, x87, x88, x89, x91, x92, x93, x94, x95, x96, x97, x98, x99, x100, x101,
	x102, x103, x104, x105, x106, x107, x108, x110, x111, x112, x113, x114, x115, x116, x118, x119,
	x120, x121, x122, x123, x124, x125, x126, x127, x128, x129, x130, x131, x132, x133, x134, x135,
	x136, x137, x138, x139, x140, x141, x142, x143, x144, x145, x146, x147, x149, x150, x151, x152,
	x153, x154, x155, x157, x158, x159, x160, x161, x162, x163, x164;
	int wire0, wire1, wire2, wire3, wire4, wire5, wire6, wire7, wire8, wire10, wire11, wire12,
	wire13, wire14, wire15, wire17, wire18, wire19, wire20, wire21, wire23, wire24, wire26, wire27,
	wire28, wire29, wire30, wire31, wire33, wire34, wire35, wire36, wire37, wire38, wire39, wire40,
	wire41, wire42, wire43, wire44, wire45, wire47, wire48, wire49, wire50, wire51, wire52, wire53,
	wire55, wire56, wire57, wire58, wire60, wire63, wire64, wire65, wire66, wire67, wire68, wire69,
	wire70, wire71, wire72, wire73, wire74, wire76, wire78, wire81, wire82, wire83, wire84, wire85,
	wire86, wire87, wire88, wire89, wire90, wire91, wire92, wire93, wire94, wire95, wire96, wire97,
	wire98, wire99, wire100, wire101, wire102, wire104, wire105, wire108, wire109, wire110, wire111,
	wire112, wire113, wire114, wire115, wire117, wire118, wire119, wire121, wire122, wire123,
	wire124, wire125, wire126, wire127, wire128, wire130, wire131, wire132, wire133, wire134,
	wire135, wire136, wire137, wire138, wire139, wire140, wire141, wire142, wire143, wire144,
	wire146, wire147, wire148, wire149, wire150, wire151, wire153, wire154, wire155, wire156,
	wire157, wire158, wire160, wire161, wire162, wire163, wire164, wire165, wire166, wire167,
	wire168, wire171, wire172, wire173, wire174, wire175, wire176, wire177, wire178, wire179,
	wire180, wire181, wire182, wire183, wire184, wire185, wire186, wire187;
}
