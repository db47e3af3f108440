/*
 * Runs the world-map screen. The player walks a graph of nodes with direction keys or touch and
 * picks a node to fight at. The constructor restores the selected save slot, or starts a fresh map
 * at node 0, then reveals the neighbours of a node just won and decides whether the end sequence
 * is due. update loads images and animates, paint draws from the shared static arrays, and
 * onKeyPressed turns the choice into a GameScreen, BoardScreen or MenuScreen. All map progress
 * lives in static fields, so it outlives each instance, and saveGame and loadGame keep it in one
 * record per slot. configureForScreen has to run before painting so node coordinates and layout
 * offsets fit the display.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class MapScreen implements Screen {
	private Canvas canvas;
	/**
	 * Screen phase: 0 loads resources on the next update, 1 is map navigation, and 2 shows the end
	 * message, where any key returns to the menu.
	 */
	private int state = 0;
	/**
	 * Slot 0 holds the node whose neighbours were last revealed, and slots 1 to 4 hold those
	 * neighbours or -1; the array is written to and read back from the save record.
	 */
	private static int[] selectedNodes = new int[5];
	// -1 hidden, 99 reachable, 100 cleared
	private static int[] nodeMarks = new int[70];
	/**
	 * Screen coordinates of each node, swapped for one of the layout tables by configureForScreen;
	 * until then every entry is (0, 0).
	 */
	private static int[][] nodePositions = new int[70][2];
	/**
	 * Node under the selector; navigation changes it only through nextNode, which refuses hidden
	 * nodes.
	 */
	private static int currentNode = 0;
	/**
	 * Highest neighbour slot that visitNodes filled, 0 to 4; it is stored in and restored from the
	 * save record.
	 */
	private static int selectedCount = 0;
	/**
	 * Pixel offsets subtracted from the current node's position when placing the selector sprite;
	 * set per resolution.
	 */
	private static int cameraX = 0;
	private static int cameraY = 0;
	/**
	 * Selector animation counter, 0 to 7; halved it gives selector frames 0 to 3, each lasting two
	 * updates.
	 */
	private static int animFrame = 0;
	/**
	 * Node of the last fight or reveal; its nodeInfo row supplies the enemy, background and stage
	 * arguments.
	 */
	private static int lastNode = 0;
	/**
	 * Sweeps 0 up to 15 and back to 0: it moves by pulseDir, which flips once the value passes 14
	 * and again at 0. pulse >> 2 picks arrow button frames 0 to 3.
	 */
	private static int pulse;
	private static int pulseDir = 1;
	/**
	 * Counts pickLevel calls within one visitNodes batch, so the first neighbour that gets a level
	 * receives exactly the hero's level.
	 */
	private static int levelRolls = 0;
	/**
	 * Highest node index reached, kept in the save; it decides progressStage.
	 */
	private static int maxReached = 0;
	/**
	 * Hole sprite frame to draw, 0 to 2, or 3 to draw none.
	 */
	private static int progressStage = 0;
	/**
	 * Gap between the selection image and its arrows, and also half the side of the touch square
	 * around that image.
	 */
	private static int buttonY;
	/**
	 * Added to the top of the bottom bar to give the selection image's y; negative values lift it
	 * higher.
	 */
	private static int offsetY = 0;
	/**
	 * Node coordinates for a 176x220 display, one (x, y) pair per node, in the same index order as
	 * nodeLinks and nodeInfo; every other layout table keeps this order.
	 */
	private static final int[][] layout176x220 = {
		{20, 166}, {13, 154}, {24, 149}, {32, 175}, {44, 183},
		{55, 185}, {81, 188}, {109, 184}, {67, 180}, {82, 176},
		{97, 179}, {124, 181}, {135, 171}, {144, 161}, {149, 154},
		{136, 151}, {125, 155}, {111, 148}, {92, 141}, {66, 129},
		{53, 134}, {43, 139}, {20, 136}, {29, 125}, {36, 131},
		{50, 123}, {43, 107}, {25, 102}, {29, 85}, {48, 89},
		{41, 75}, {15, 66}, {1, 56}, {16, 50}, {39, 59},
		{47, 50}, {61, 49}, {76, 63}, {98, 72}, {116, 75},
		{135, 86}, {145, 91}, {145, 106}, {128, 111}, {128, 124},
		{152, 123}, {136, 133}, {117, 136}, {96, 134}, {83, 129},
		{159, 85}, {161, 73}, {162, 57}, {139, 67}, {76, 48},
		{96, 48}, {118, 49}, {138, 39}, {148, 31}, {159, 16},
		{61, 34}, {63, 18}, {79, 18}, {104, 23}, {129, 24},
		{143, 23}, {95, 12}, {106, 1}, {117, 14}
	};
	/**
	 * The 176x220 coordinates moved 72 px right and 8 px down, for example {20, 166} becomes {92,
	 * 174}.
	 */
	private static final int[][] layout320x240 = {
		{92, 174}, {85, 162}, {96, 157}, {104, 183}, {116, 191},
		{127, 193}, {153, 196}, {181, 192}, {139, 188}, {154, 184},
		{169, 187}, {196, 189}, {207, 179}, {216, 169}, {221, 162},
		{208, 159}, {197, 163}, {183, 156}, {164, 149}, {138, 137},
		{125, 142}, {115, 147}, {92, 144}, {101, 133}, {108, 139},
		{122, 131}, {115, 115}, {97, 110}, {101, 93}, {120, 97},
		{113, 83}, {87, 74}, {73, 64}, {88, 58}, {111, 67},
		{119, 58}, {133, 57}, {148, 71}, {170, 80}, {188, 83},
		{207, 94}, {217, 99}, {217, 114}, {200, 119}, {200, 132},
		{224, 131}, {208, 141}, {189, 144}, {168, 142}, {155, 137},
		{231, 93}, {233, 81}, {234, 65}, {211, 75}, {148, 56},
		{168, 56}, {190, 57}, {210, 47}, {220, 39}, {231, 24},
		{133, 42}, {135, 26}, {151, 26}, {176, 31}, {201, 32},
		{215, 31}, {167, 20}, {178, 9}, {189, 22}
	};
	private static final int[][] layout240x320 = {
		{24, 243}, {20, 229}, {35, 212}, {41, 247}, {56, 256},
		{78, 262}, {115, 266}, {150, 258}, {95, 253}, {113, 248},
		{131, 253}, {177, 255}, {184, 240}, {195, 230}, {209, 224},
		{189, 216}, {172, 220}, {143, 209}, {117, 200}, {92, 186},
		{77, 189}, {59, 199}, {29, 193}, {40, 174}, {52, 189},
		{68, 174}, {59, 155}, {40, 148}, {36, 129}, {66, 129},
		{53, 112}, {21, 100}, {8, 89}, {23, 82}, {53, 94},
		{65, 78}, {81, 78}, {103, 96}, {131, 107}, {161, 113},
		{178, 123}, {197, 132}, {196, 158}, {183, 164}, {173, 174},
		{204, 178}, {183, 191}, {157, 195}, {132, 194}, {110, 186},
		{218, 125}, {219, 107}, {226, 91}, {190, 105}, {103, 76},
		{134, 75}, {163, 76}, {186, 64}, {202, 52}, {213, 33},
		{86, 54}, {90, 34}, {116, 35}, {143, 42}, {173, 42},
		{193, 42}, {130, 25}, {148, 18}, {162, 30}
	};
	/**
	 * The 240x320 coordinates with every y raised by 32, for example {24, 243} becomes {24, 275}.
	 */
	private static final int[][] layout240x400 = {
		{24, 275}, {20, 261}, {35, 244}, {41, 279}, {56, 288},
		{78, 294}, {115, 298}, {150, 290}, {95, 285}, {113, 280},
		{131, 285}, {177, 287}, {184, 272}, {195, 262}, {209, 256},
		{189, 248}, {172, 252}, {143, 241}, {117, 232}, {92, 218},
		{77, 221}, {59, 231}, {29, 225}, {40, 206}, {52, 221},
		{68, 206}, {59, 187}, {40, 180}, {36, 161}, {66, 161},
		{53, 144}, {21, 132}, {8, 121}, {23, 114}, {53, 126},
		{65, 110}, {81, 110}, {103, 128}, {131, 139}, {161, 145},
		{178, 155}, {197, 164}, {196, 190}, {183, 196}, {173, 206},
		{204, 210}, {183, 223}, {157, 227}, {132, 226}, {110, 218},
		{218, 157}, {219, 139}, {226, 123}, {190, 137}, {103, 108},
		{134, 107}, {163, 108}, {186, 96}, {202, 84}, {213, 65},
		{86, 86}, {90, 66}, {116, 67}, {143, 74}, {173, 74},
		{193, 74}, {130, 57}, {148, 50}, {162, 62}
	};
	private static final int[][] layout320x480 = {
		{37, 356}, {24, 340}, {44, 327}, {59, 375}, {78, 387},
		{100, 392}, {147, 400}, {198, 392}, {125, 383}, {154, 378},
		{176, 383}, {231, 384}, {245, 362}, {259, 348}, {275, 338},
		{252, 328}, {229, 338}, {192, 321}, {158, 308}, {118, 290},
		{92, 300}, {69, 307}, {35, 303}, {46, 276}, {66, 284},
		{93, 275}, {79, 248}, {54, 238}, {45, 208}, {87, 212},
		{74, 187}, {28, 171}, {6, 149}, {31, 139}, {71, 158},
		{87, 140}, {110, 138}, {138, 163}, {174, 181}, {211, 186},
		{243, 205}, {266, 215}, {264, 243}, {236, 252}, {227, 276},
		{273, 273}, {248, 293}, {215, 300}, {175, 296}, {145, 289},
		{295, 204}, {286, 179}, {296, 148}, {254, 171}, {148, 136},
		{178, 135}, {214, 134}, {242, 123}, {269, 102}, {287, 77},
		{109, 112}, {117, 80}, {157, 80}, {193, 88}, {232, 89},
		{256, 88}, {178, 66}, {195, 55}, {212, 71}
	};
	private static final int[][] layout480x800 = {
		{53, 538}, {34, 512}, {62, 491}, {83, 558}, {112, 580},
		{150, 590}, {221, 602}, {300, 586}, {186, 576}, {229, 566},
		{267, 575}, {345, 579}, {367, 547}, {395, 525}, {414, 509},
		{379, 494}, {343, 507}, {294, 487}, {238, 462}, {180, 436},
		{137, 449}, {107, 462}, {52, 456}, {72, 420}, {93, 435},
		{133, 418}, {118, 371}, {82, 358}, {72, 315}, {132, 323},
		{108, 278}, {37, 258}, {4, 226}, {44, 210}, {103, 237},
		{127, 211}, {163, 207}, {200, 245}, {257, 268}, {323, 282},
		{362, 307}, {397, 323}, {395, 362}, {362, 377}, {332, 395},
		{403, 424}, {370, 441}, {328, 452}, {277, 452}, {229, 436},
		{431, 309}, {432, 271}, {442, 230}, {377, 260}, {216, 206},
		{270, 202}, {336, 202}, {375, 181}, {407, 154}, {436, 118},
		{163, 164}, {167, 124}, {232, 123}, {285, 137}, {340, 133},
		{381, 134}, {265, 101}, {291, 77}, {313, 102}
	};
	private static final int[][] layout480x640 = {
		{48, 496}, {37, 460}, {65, 441}, {81, 507}, {110, 530},
		{148, 540}, {219, 552}, {300, 536}, {187, 524}, {225, 514},
		{258, 526}, {350, 528}, {368, 497}, {390, 475}, {410, 460},
		{377, 444}, {345, 457}, {291, 435}, {236, 413}, {181, 385},
		{152, 393}, {115, 410}, {50, 411}, {83, 370}, {103, 388},
		{134, 365}, {118, 322}, {81, 307}, {72, 262}, {131, 274},
		{110, 232}, {41, 208}, {8, 176}, {39, 162}, {104, 186},
		{130, 160}, {164, 159}, {205, 197}, {268, 226}, {319, 234},
		{361, 258}, {395, 271}, {393, 319}, {356, 329}, {343, 366},
		{406, 369}, {370, 391}, {314, 403}, {261, 397}, {222, 385},
		{433, 263}, {419, 220}, {444, 177}, {376, 212}, {213, 153},
		{269, 154}, {327, 153}, {377, 129}, {406, 103}, {438, 54},
		{163, 116}, {168, 72}, {229, 71}, {285, 86}, {341, 84},
		{380, 84}, {259, 49}, {293, 32}, {320, 59}
	};
	private static final int[][] layout360x640 = {
		{40, 443}, {25, 420}, {47, 406}, {63, 458}, {83, 476},
		{111, 483}, {161, 491}, {224, 480}, {139, 472}, {166, 463},
		{193, 471}, {263, 471}, {276, 446}, {293, 434}, {312, 422},
		{285, 409}, {256, 421}, {217, 402}, {172, 384}, {133, 367},
		{103, 377}, {83, 386}, {41, 383}, {58, 353}, {75, 367},
		{101, 350}, {88, 319}, {53, 308}, {50, 276}, {98, 280},
		{81, 249}, {30, 230}, {6, 209}, {34, 197}, {77, 220},
		{99, 197}, {124, 195}, {157, 226}, {202, 244}, {242, 252},
		{272, 271}, {298, 281}, {296, 316}, {263, 326}, {266, 354},
		{306, 351}, {280, 368}, {237, 380}, {196, 374}, {166, 366},
		{327, 271}, {332, 243}, {333, 210}, {281, 240}, {165, 191},
		{209, 191}, {260, 187}, {287, 170}, {306, 153}, {323, 125},
		{123, 162}, {128, 131}, {175, 131}, {213, 140}, {253, 140},
		{283, 140}, {198, 113}, {219, 89}, {235, 119}
	};
	private static final int[][] layout480x854 = {
		{51, 555}, {33, 526}, {68, 508}, {86, 581}, {115, 601},
		{151, 610}, {217, 620}, {300, 609}, {189, 592}, {223, 583},
		{259, 595}, {352, 597}, {368, 562}, {388, 543}, {411, 529},
		{376, 513}, {344, 527}, {292, 505}, {246, 486}, {178, 455},
		{140, 468}, {107, 484}, {51, 481}, {83, 431}, {106, 449},
		{140, 433}, {118, 391}, {76, 376}, {66, 335}, {132, 341},
		{108, 298}, {40, 275}, {10, 243}, {44, 229}, {103, 257},
		{129, 230}, {164, 226}, {208, 267}, {264, 291}, {327, 304},
		{363, 327}, {397, 341}, {394, 380}, {356, 402}, {356, 439},
		{408, 436}, {372, 459}, {321, 472}, {270, 471}, {224, 455},
		{439, 328}, {442, 292}, {442, 244}, {384, 286}, {220, 224},
		{279, 223}, {339, 222}, {379, 196}, {405, 174}, {432, 129},
		{164, 187}, {172, 140}, {232, 140}, {286, 156}, {346, 154},
		{381, 153}, {264, 119}, {294, 95}, {314, 123}
	};
	// neighbour per direction: left, up, right, down
	private static final int[][] nodeLinks = {
		{1, 1, 3, 3}, {2, 2, 0, 0}, {22, 22, 21, 1}, {0, 0, 4, 4},
		{3, 3, 5, 5}, {4, 8, 8, 6}, {5, -1, 7, -1}, {10, 10, 11, 6},
		{5, -1, 9, -1}, {8, -1, 10, -1}, {9, -1, 7, -1}, {7, 12, 12, -1},
		{16, 13, 13, 11}, {16, 16, 14, 12}, {15, 15, 13, 13}, {16, -1, 14, -1},
		{17, 15, 13, 12}, {18, 18, 16, 16}, {19, 19, 17, 17}, {20, 25, 49, 18},
		{21, -1, 19, -1}, {22, 24, 20, 2}, {-1, 23, 21, 2}, {-1, -1, -1, 22},
		{-1, -1, -1, 21}, {26, 26, 19, 19}, {27, 29, 25, 25}, {28, 28, 26, 26},
		{-1, 30, -1, 27}, {30, 30, -1, 26}, {31, 31, 29, 28}, {32, -1, -1, 30},
		{-1, 33, -1, 31}, {32, -1, 34, -1}, {33, 35, 35, 36}, {34, -1, 36, 36},
		{35, 60, 54, 37}, {36, 36, 38, 38}, {37, 37, 39, 39}, {38, 38, 53, 40},
		{39, 39, 41, 41}, {40, 40, 50, 42}, {43, 41, 45, 45}, {44, 42, 42, 44},
		{-1, 43, -1, 46}, {46, 42, -1, 46}, {47, 44, 45, 47}, {48, -1, 46, -1},
		{49, -1, 47, -1}, {19, -1, 48, -1}, {41, 51, -1, 41}, {53, 52, -1, 51},
		{53, -1, 51, 51}, {39, -1, 52, 39}, {36, -1, 55, -1}, {54, -1, 56, -1},
		{55, -1, 57, -1}, {56, 58, 58, -1}, {65, 59, -1, 57}, {65, -1, -1, 58},
		{-1, 61, -1, 36}, {-1, 62, 62, 60}, {61, 66, 63, 63}, {62, -1, 64, -1},
		{63, 68, 65, -1}, {64, -1, 59, 58}, {62, 67, 67, 62}, {66, -1, 68, -1},
		{67, 67, 64, 64}
	};
	/**
	 * Fight level of each node. A value of 1 also means "not yet assigned", since visitNodes only
	 * asks pickLevel for a node still at 1.
	 */
	private static int[] nodeLevels = {
		1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
		1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
		1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
		1, 1, 1, 1, 1, 1, 1, 1, 1, 1
	};
	/**
	 * Per-node row. Entries 0 to 3 are the nodes revealed when this node is won, or -1 for none.
	 * Entry 4 picks the enemy and 5 the background. Entries 9 and 6 go to HeroLogic.startStage as
	 * its second and third arguments.
	 */
	private static int[][] nodeInfo = {
		{3, 1, -1, -1, 0, 8, 6, 1, 3, 1}, {0, 2, -1, -1, 5, 8, 6, 2, -1, 1},
		{1, 22, 21, -1, 16, 6, 6, 4, -1, 1}, {4, 0, -1, -1, 5, 8, 6, 2, -1, 1},
		{5, 3, -1, -1, 9, 8, 6, 2, -1, 0}, {8, 6, 4, -1, 9, 0, 6, 3, -1, 0},
		{5, 7, -1, -1, 15, 6, 6, 3, -1, 0}, {11, 6, 10, -1, 4, 1, 6, 5, -1, 0},
		{9, 5, -1, -1, 2, 1, 6, 3, -1, 0}, {10, 8, -1, -1, 17, 1, 6, 4, -1, 0},
		{7, 9, -1, -1, 5, 1, 6, 5, -1, 1}, {12, 7, -1, -1, 13, 0, 6, 6, -1, 0},
		{13, 16, 11, -1, 8, 0, 6, 6, -1, 1}, {14, 16, 12, -1, 7, 0, 6, 6, -1, 0},
		{15, 13, -1, -1, 8, 8, 6, 6, -1, 1}, {16, 14, -1, -1, 7, 6, 6, 6, -1, 0},
		{17, 15, 13, 12, 18, 1, 6, 6, -1, 0}, {18, 16, -1, -1, 15, 1, 6, 6, -1, 0},
		{19, 17, -1, -1, 3, 1, 6, 7, -1, 0}, {20, 25, 49, 18, 8, 1, 6, 7, -1, 1},
		{21, 19, -1, -1, 17, 1, 6, 4, -1, 0}, {2, 24, 20, -1, 3, 7, 6, 5, -1, 0},
		{23, 24, -1, -1, 1, 6, 6, 5, -1, 0}, {22, -1, -1, -1, 1, 6, 6, 6, -1, 0},
		{22, 21, -1, -1, 1, 7, 6, 6, -1, 0}, {19, 26, -1, -1, 13, 6, 6, 7, -1, 0},
		{25, 27, 29, -1, 16, 6, 6, 7, -1, 1}, {26, 28, -1, -1, 5, 6, 6, 7, -1, 1},
		{27, 30, -1, -1, 15, 6, 6, 7, -1, 0}, {26, 30, -1, -1, 5, 6, 6, 7, -1, 1},
		{28, 29, 34, 31, 6, 6, 6, 7, -1, 0}, {32, 33, 30, 34, 11, 2, 6, 7, -1, 0},
		{31, 33, -1, -1, 14, 3, 6, 7, -1, 0}, {31, 32, -1, -1, 11, 3, 6, 7, -1, 0},
		{30, 31, -1, 35, 13, 9, 6, 7, -1, 0}, {34, 36, -1, -1, 16, 9, 6, 7, -1, 1},
		{35, 60, 54, 37, 19, 9, 6, 7, -1, 0}, {36, 38, -1, -1, 21, 9, 6, 7, -1, 0},
		{37, 39, -1, -1, 3, 9, 6, 7, -1, 0}, {38, 40, 53, -1, 19, 9, 6, 7, -1, 0},
		{39, 41, -1, -1, 21, 6, 6, 7, -1, 0}, {40, 50, 42, -1, 6, 8, 6, 7, -1, 0},
		{41, 42, 45, -1, 3, 8, 6, 7, -1, 0}, {42, 44, -1, -1, 11, 7, 6, 7, -1, 0},
		{43, 46, -1, -1, 14, 6, 6, 7, -1, 0}, {42, 46, -1, -1, 1, 6, 6, 7, -1, 0},
		{45, 44, 47, -1, 4, 6, 6, 7, -1, 0}, {46, 48, -1, -1, 6, 6, 6, 7, -1, 0},
		{47, 49, -1, -1, 3, 6, 6, 7, -1, 0}, {48, 19, -1, -1, 7, 6, 6, 7, -1, 0},
		{41, 51, -1, -1, 14, 8, 6, 7, -1, 0}, {50, 52, -1, -1, 16, 6, 6, 7, -1, 1},
		{51, 53, -1, -1, 11, 6, 6, 7, -1, 0}, {52, 39, -1, -1, 13, 6, 6, 7, -1, 0},
		{36, 55, -1, -1, 16, 9, 6, 7, -1, 1}, {54, 56, -1, -1, 5, 9, 6, 7, -1, 1},
		{55, 57, -1, -1, 13, 9, 6, 7, -1, 0}, {56, 58, -1, -1, 19, 9, 6, 7, -1, 0},
		{57, 59, 65, -1, 1, 9, 6, 7, -1, 0}, {58, 65, -1, -1, 20, 4, 6, 7, -1, 0},
		{61, 36, -1, -1, 14, 8, 6, 7, -1, 0}, {62, 60, -1, -1, 7, 8, 6, 7, -1, 0},
		{63, 61, 66, -1, 6, 8, 6, 7, -1, 0}, {64, 62, -1, -1, 8, 8, 6, 7, -1, 1},
		{65, 63, 68, -1, 18, 6, 6, 7, -1, 0}, {59, 58, 64, -1, 1, 6, 6, 7, -1, 0},
		{62, 67, -1, -1, 12, 7, 6, 7, -1, 1}, {66, 68, -1, -1, 10, 5, 6, 7, -1, 0},
		{67, 64, -1, -1, 12, 7, 6, 7, -1, 1}
	};
	/**
	 * Second animation counter, cycling 0 to 11 while navigating.
	 */
	private static int animFrame2 = 0;
	/**
	 * Shared handle for whichever slot store is open at the moment; each save method opens and
	 * closes it itself.
	 */
	private static RecordStore recordStore = null;
	/**
	 * Set by the constructor when the end condition holds, then consumed by the first update,
	 * which routes to state 2 and clears it.
	 */
	private static boolean justWon = false;
	/**
	 * End-sequence countdown; update reloads it to 24 on entering state 2.
	 */
	private static int gameOverTimer = 20;
	/**
	 * gameOverTimer / 5; the hole sprite is drawn in state 2 only once this falls below 3.
	 */
	private static int fadeFrames = 4;
	/**
	 * x at which the hole sprite lines up with the right edge of the map image.
	 */
	private static int bgRightX = 0;
	/**
	 * x that centres the map image on screen.
	 */
	private static int bgX = 0;
	private static int bgY = 0;
	/**
	 * Position of the first difficulty label; the rows below it step by a quarter of the legend
	 * image height.
	 */
	private static int textX = 40;
	private static int textY = 10;
	/**
	 * Selects the layout with edge arrows and a SELECT label instead of arrows beside the
	 * selection image.
	 */
	private static boolean wideScreen = false;
	/**
	 * Reused buffer for the end message; it is emptied before each use.
	 */
	private static StringBuffer textBuffer = new StringBuffer();

	/**
	 * Matches exact resolutions only. For any other size nothing changes, so nodePositions keeps
	 * its all-(0, 0) default and the offsets keep their initial values. wideScreen is only ever
	 * set to true here, so a later call for a small display does not clear it.
	 */
	public static void configureForScreen(int screenWidth, int screenHeight) {
		if (screenWidth == 176 && screenHeight == 220) {
			cameraX = 3;
			cameraY = 3;
			offsetY = 4;
			buttonY = 10;
			textX = 12;
			textY = 2;
			nodePositions = layout176x220;
		}
		if (screenWidth == 240 && screenHeight == 320) {
			cameraX = 3;
			cameraY = 3;
			offsetY = 4;
			buttonY = 10;
			textX = 20;
			textY = 2;
			nodePositions = layout240x320;
		}
		if (screenWidth == 240 && screenHeight == 400) {
			cameraX = 3;
			cameraY = 3;
			offsetY = -40;
			buttonY = 15;
			textX = 20;
			textY = 2;
			nodePositions = layout240x400;
		}
		if (screenWidth == 320 && screenHeight == 240) {
			cameraX = 3;
			cameraY = 3;
			offsetY = 4;
			buttonY = 10;
			textX = 84;
			textY = 2;
			nodePositions = layout320x240;
		}
		if (screenWidth == 320 && screenHeight == 480) {
			cameraX = 4;
			cameraY = 4;
			offsetY = -25;
			buttonY = 20;
			textX = 20;
			textY = 7;
			// From 320x480 up, paint uses the edge-arrow layout and touch has no direction grid.
			wideScreen = true;
			nodePositions = layout320x480;
		}
		if (screenWidth == 360 && screenHeight == 640) {
			cameraX = 4;
			cameraY = 4;
			offsetY = -80;
			buttonY = 10;
			textX = 30;
			textY = 7;
			wideScreen = true;
			nodePositions = layout360x640;
		}
		if (screenWidth == 480 && screenHeight == 640) {
			cameraX = 6;
			cameraY = 6;
			offsetY = 10;
			buttonY = 10;
			wideScreen = true;
			textX = 40;
			textY = 10;
			nodePositions = layout480x640;
		}
		if (screenWidth == 480 && screenHeight == 800) {
			cameraX = 6;
			cameraY = 6;
			offsetY = -80;
			buttonY = 25;
			wideScreen = true;
			textX = 40;
			textY = 10;
			nodePositions = layout480x800;
		}
		if (screenWidth == 480 && screenHeight == 854) {
			cameraX = 6;
			cameraY = 6;
			offsetY = -90;
			buttonY = 30;
			wideScreen = true;
			textX = 40;
			textY = 10;
			nodePositions = layout480x854;
		}
	}

	/**
	 * Rebuilds map state for the selected slot. Levels are reset to 1 first, so a fresh map starts
	 * with every node unassigned; loading a save then overwrites them.
	 */
	MapScreen(Canvas parentCanvas, boolean won) {
		canvas = parentCanvas;
		state = 0;
		for (int index = 0; index < 70; index++) {
			nodeLevels[index] = 1;
		}
		if (hasSave(GameState.getSelected())) {
			loadGame(GameState.getSelected());
		} else {
			currentNode = 0;
			lastNode = 0;
			clearMarks();
			// Fresh map: only node 0 is revealed, and with no neighbours passed, nothing else
			// appears.
			visitNodes(0, -1, -1, -1, -1);
		}
		if (won) {
			// A win reveals the neighbours listed in the current node's nodeInfo row.
			lastNode = currentNode;
			visitNodes(lastNode, nodeInfo[lastNode][0], nodeInfo[lastNode][1],
					nodeInfo[lastNode][2], nodeInfo[lastNode][3]);
			// Must follow visitNodes, which sets its first argument to 99; without this order the
			// won node would show as merely reachable.
			nodeMarks[lastNode] = 100;
		}
		// Stage follows maxReached: above 50 gives 3, above 40 gives 2, above 30 gives 1, and
		// otherwise 0. Example: maxReached 45 yields 2, so paint draws hole frame 2.
		progressStage = 0;
		if (lastNode > maxReached) {
			maxReached = lastNode;
		}
		if (maxReached > 50) {
			progressStage = 3;
		} else if (maxReached > 40) {
			progressStage = 2;
		} else if (maxReached > 30) {
			progressStage = 1;
		} else if (maxReached > 20) {
			progressStage = 0;
		}
		// The end sequence fires only when node 59 or 67 has just been won while GameState slots 0
		// and 1 are both non-zero.
		if ((lastNode == 59 || lastNode == 67)
				&& GameState.getSlotValue(0) != 0
				&& GameState.getSlotValue(1) != 0 && won) {
			justWon = true;
		}
	}

	@Override
	public final void onKeyPressed() {
		// In state 1, fire and the two soft keys are each checked in turn. The selector then moves
		// in at most one direction, with right first, then left, up and down.
		switch (state) {
		case 1:
			// Starting a fight: map images are released before the node's enemy and background
			// load. The stage and hero level come from the node's level, and both the map and the
			// SaveManager slot are saved before play.
			if (KeyHandler.fire) {
				lastNode = currentNode;
				Resources.releaseMapResources();
				Resources.loadEnemy(nodeInfo[lastNode][4]);
				Resources.loadBackground(nodeInfo[lastNode][5]);
				HeroLogic.startStage(nodeLevels[lastNode], nodeInfo[lastNode][9],
						nodeInfo[lastNode][6]);
				// Hero level is GameState.calcCost(3, node level); base income then comes from
				// HeroLogic.calcValue(3, GameState.getLevel()).
				HeroLogic.setLevel(GameState.calcCost(3, nodeLevels[lastNode]));
				GameState.setBaseIncome(HeroLogic.calcValue(3, GameState.getLevel()));
				// GameScreen becomes both the active screen and the stored game screen, and the
				// menu reference is dropped.
				GameCanvasHost.screen = GameCanvasHost.gameScreen = new GameScreen(canvas, lastNode);
				GameCanvasHost.menuScreen = null;
				GemBoard.resetGame();
				GemBoard.initBoard();
				GameState.initCaps();
				saveGame(GameState.getSelected());
				SaveManager.saveSlot(GameState.getSelected());
			}
			// Right soft key opens the board screen; this path saves the map record only, not the
			// SaveManager slot.
			if (KeyHandler.softRight) {
				Resources.releaseMapResources();
				GameCanvasHost.screen = GameCanvasHost.boardScreen = new BoardScreen(canvas);
				GameCanvasHost.menuScreen = null;
				saveGame(GameState.getSelected());
			}
			// Left soft key returns to the menu, drops the map screen reference and saves both the
			// slot and the map.
			if (KeyHandler.softLeft) {
				Resources.releaseMapResources();
				SaveManager.saveSlot(GameState.getSelected());
				GameCanvasHost.screen = GameCanvasHost.menuScreen = new MenuScreen(canvas);
				GameCanvasHost.mapScreen = null;
				saveGame(GameState.getSelected());
			}
			// Direction codes match the nodeLinks columns: 0 left, 1 up, 2 right, 3 down.
			if (KeyHandler.right) {
				currentNode = nextNode(2);
			} else if (KeyHandler.left) {
				currentNode = nextNode(0);
			} else if (KeyHandler.up) {
				currentNode = nextNode(1);
			} else if (KeyHandler.down) {
				currentNode = nextNode(3);
			}
			canvas.repaint();
			// Forces the new selector position to be painted before the handler returns.
			canvas.serviceRepaints();
			break;
		// In the end sequence, any key leaves for the menu with the same saves as the left soft
		// key.
		case 2:
			Resources.releaseMapResources();
			SaveManager.saveSlot(GameState.getSelected());
			GameCanvasHost.screen = GameCanvasHost.menuScreen = new MenuScreen(canvas);
			GameCanvasHost.mapScreen = null;
			saveGame(GameState.getSelected());
		}
	}

	/**
	 * Returns the neighbour in the given direction, or currentNode when there is no link (-1) or
	 * the neighbour is still hidden. Example: from node 5, up gives nodeLinks[5][1] = 8, which is
	 * accepted only if nodeMarks[8] is not -1.
	 */
	private static int nextNode(int direction) {
		int next;
		if ((next = nodeLinks[currentNode][direction]) == -1) {
			return currentNode;
		}
		if (nodeMarks[next] != -1) {
			return next;
		}
		return currentNode;
	}

	@Override
	public final void onKeyReleased() {
	}

	@Override
	public final void update(long deltaTime) {
		switch (state) {
		// First frame after construction: loads the map images and lays out the end text, then
		// picks state 2 if the end sequence is due, otherwise state 1. Clearing justWon stops a
		// later instance from replaying it.
		case 0:
			Resources.loadMapResources();
			textBuffer.setLength(0);
			textBuffer.append(GameMidlet.strings.get("GAME_DONE"));
			Resources.layoutText(textBuffer.toString());
			if (justWon) {
				gameOverTimer = 24;
				fadeFrames = 4;
				state = 2;
			}
			if (!justWon) {
				state = 1;
			}
			justWon = false;
			// Subtraction binds before the shift, so this is (screen - map) / 2. Example: a 240 px
			// screen, a 200 px map and a 30 px hole sprite give bgX 20 and bgRightX 20 + 200 - 30
			// = 190.
			bgX = ScreenSize.screenWidth - Resources.mapImage.getWidth() >> 1;
			bgY = 0;
			bgRightX = (ScreenSize.screenWidth - Resources.mapImage.getWidth() >> 1)
					+ Resources.mapImage.getWidth()
					- Resources.mapHoleSprite.getWidth();
			// Any sound still playing is stopped each time the map opens.
			GameMidlet.sound.stopAll();
			canvas.repaint();
			break;
		case 1:
			if (++animFrame > 7) {
				animFrame = 0;
			}
			if ((pulse += pulseDir) > 14) {
				pulseDir = -pulseDir;
			}
			if (pulse == 0) {
				pulseDir = -pulseDir;
			}
			if (++animFrame2 > 11) {
				animFrame2 = 0;
			}
			canvas.repaint();
			break;
		case 2:
			// Counts down and holds at 0. The first frame gives 23, so fadeFrames is 4; it drops
			// to 3 at 19, 2 at 14, 1 at 9 and 0 at 4.
			if (--gameOverTimer <= 0) {
				gameOverTimer = 0;
			}
			fadeFrames = gameOverTimer / 5;
			canvas.repaint();
		}
	}

	@Override
	public final void paint(Graphics displayGraphics) {
		// State 0 draws nothing, because its images only load in the matching update.
		switch (state) {
		case 0:
			break;
		case 1:
			displayGraphics.drawImage(Resources.mapImage, bgX, 0, 0);
			// Stage 3 draws no hole; stages 0 to 2 pick the hole frame.
			if (progressStage < 3 && progressStage >= 0) {
				Resources.mapHoleSprite.setFrame(progressStage);
				Resources.mapHoleSprite.setPosition(bgRightX, 0);
				Resources.mapHoleSprite.paint(displayGraphics);
			}
			displayGraphics.drawImage(Resources.mapLegendImage, bgX, 0, 0);
			Resources.mapSelectorSprite.setFrame(animFrame >> 1);
			Resources.mapSelectorSprite.setPosition(
					nodePositions[currentNode][0] - cameraX,
					nodePositions[currentNode][1] - cameraY);
			Resources.mapSelectorSprite.paint(displayGraphics);
			// The bound 69 matches the number of pairs in each layout table. Hidden nodes are
			// skipped. A reachable node's frame compares the hero level to the node level: 4 when
			// above, 5 when equal, 6 when below. A cleared node always uses frame 8.
			for (int node = 0; node < 69; node++) {
				if (nodeMarks[node] != -1) {
					if (nodeMarks[node] == 99) {
						Resources.mapPointsSprite
								.setFrame(GameState.getLevel() > nodeLevels[node] ? 4
										: (GameState.getLevel() == nodeLevels[node] ? 5
												: (GameState.getLevel() < nodeLevels[node] ? 6
														: 0)));
					}
					if (nodeMarks[node] == 100) {
						Resources.mapPointsSprite.setFrame(8);
					}
					Resources.mapPointsSprite.setPosition(nodePositions[node][0],
							nodePositions[node][1]);
					Resources.mapPointsSprite.paint(displayGraphics);
				}
			}
			Resources.paintBottomBar(displayGraphics, false);
			Resources.paintLeftIcon(2, displayGraphics);
			Resources.paintRightIcon(4, displayGraphics);
			Graphics g = displayGraphics;
			// Centres the selection image horizontally using its height; menuY starts at the top
			// of the bottom bar plus offsetY.
			int menuX = ScreenSize.screenWidth
					- Resources.menuSelectionImage.getHeight() >> 1;
			int menuY = ScreenSize.screenHeight
					- Resources.bottomBarHeight + offsetY;
			// Arrows beside the selection image are spaced by buttonY when the up/down arrow
			// sprite exists, and by 5 px otherwise.
			if (!wideScreen) {
				g.drawImage(Resources.menuSelectionImage, menuX, menuY, 0);
				if (Resources.menuArrowsUdSprite != null) {
					Resources.menuArrowsSprite.setFrame(1);
					Resources.menuArrowsSprite.setPosition(menuX
							- Resources.menuArrowsWidth - buttonY, menuY);
					Resources.menuArrowsSprite.paint(g);
					Resources.menuArrowsSprite.setFrame(0);
					Resources.menuArrowsSprite.setPosition(menuX
							+ Resources.menuArrowsHeight + buttonY, menuY);
					Resources.menuArrowsSprite.paint(g);
				}
				if (Resources.menuArrowsUdSprite == null) {
					Resources.menuArrowsSprite.setFrame(1);
					Resources.menuArrowsSprite.setPosition(menuX
							- Resources.menuArrowsWidth - 5, menuY);
					Resources.menuArrowsSprite.paint(g);
					Resources.menuArrowsSprite.setFrame(0);
					Resources.menuArrowsSprite.setPosition(menuX
							+ Resources.menuArrowsHeight + 5, menuY);
					Resources.menuArrowsSprite.paint(g);
				}
			}
			// Edge layout: left and right arrows at mid-height on the screen edges, the up arrow
			// at top centre, the down arrow just above the bottom bar, and a centred SELECT label
			// inside the bar.
			if (wideScreen && Resources.menuArrowsUdSprite != null) {
				Resources.menuArrowsSprite.setFrame(1);
				Resources.menuArrowsSprite.setPosition(0,
						ScreenSize.screenHeight
								- Resources.menuArrowsHeight >> 1);
				Resources.menuArrowsSprite.paint(g);
				Resources.menuArrowsSprite.setFrame(0);
				Resources.menuArrowsSprite.setPosition(
						ScreenSize.screenWidth - Resources.menuArrowsWidth,
						ScreenSize.screenHeight
								- Resources.menuArrowsHeight >> 1);
				Resources.menuArrowsSprite.paint(g);
				Resources.menuArrowsUdSprite.setFrame(0);
				Resources.menuArrowsUdSprite.setPosition(ScreenSize.screenWidth
						- Resources.menuArrowsWidth >> 1, 0);
				Resources.menuArrowsUdSprite.paint(g);
				Resources.menuArrowsUdSprite.setFrame(1);
				Resources.menuArrowsUdSprite.setPosition(ScreenSize.screenWidth
						- Resources.menuArrowsWidth >> 1, ScreenSize.screenHeight
						- Resources.menuArrowsHeight - Resources.bottomBarHeight);
				Resources.menuArrowsUdSprite.paint(g);
				// Offset that centres one line of primary-font text in the bottom bar. Example: a
				// 30 px bar and a 14 px font give 8.
				int textOffsetY = Resources.bottomBarHeight
						- TextFonts.primaryHeight >> 1;
				String selectLabel;
				TextFonts.drawText(
						selectLabel = GameMidlet.strings.get("SELECT"),
						ScreenSize.screenWidth
								- TextFonts.stringWidth(selectLabel, 0) >> 1,
						ScreenSize.screenHeight
								- Resources.bottomBarHeight + textOffsetY, 0, g);
			}
			Graphics textGraphics = displayGraphics;
			// Each label row is a quarter of the legend image high, for example 20 px for an 80 px
			// legend.
			int legendHeight = Resources.mapLegendImage.getHeight() / 4;
			String[] difficultyLabels = { GameMidlet.strings.get("EASY"),
					GameMidlet.strings.get("MEDIUM"), GameMidlet.strings.get("HARD") };
			for (int row = 0; row < 3; row++) {
				TextFonts.drawText(difficultyLabels[row], textX, row
						* legendHeight + textY, 0, textGraphics);
			}
			Graphics arrowGraphics = displayGraphics;
			// Pulsing arrow button 5 px from the right edge, resting on top of the bottom bar.
			if (Resources.arrowButtonSprite != null) {
				Resources.arrowButtonSprite.setFrame(pulse >> 2);
				Resources.arrowButtonSprite.setPosition(
						ScreenSize.screenWidth - Resources.arrowButtonWidth - 5,
						ScreenSize.screenHeight
								- Resources.bottomBarHeight - Resources.arrowButtonHeight);
				Resources.arrowButtonSprite.paint(arrowGraphics);
			}
			break;
		case 2:
			// End sequence: the map, then the hole sprite stepping through frames 2, 1 and 0 as
			// fadeFrames falls, then a window bar holding the laid-out end text above the bottom
			// bar.
			displayGraphics.drawImage(Resources.mapImage, bgX, bgY, 0);
			if (fadeFrames < 3) {
				Resources.mapHoleSprite.setFrame(fadeFrames);
				Resources.mapHoleSprite.setPosition(bgRightX, 0);
				Resources.mapHoleSprite.paint(displayGraphics);
			}
			Resources.paintWindowBar(ScreenSize.screenHeight - Resources.windowHeight - 5
					- Resources.bottomBarHeight, displayGraphics);
			// x centres a span six windowWidth units wide.
			Resources.paintTextLines(
					displayGraphics,
					ScreenSize.screenWidth - 6 * Resources.windowWidth >> 1,
					ScreenSize.screenHeight - Resources.windowHeight - 5
							- Resources.bottomBarHeight + TextFonts.primaryHeight);
			Resources.paintBottomBar(displayGraphics, false);
			Resources.paintLeftIcon(1, displayGraphics);
		}
	}

	@Override
	public final void onHide() {
	}

	@Override
	public final void onPointerPressed(int pointerX, int pointerY) {
		if (Resources.isInLeftArea(pointerX, pointerY)) {
			KeyHandler.softRight = false;
			KeyHandler.softLeft = true;
			onKeyPressed();
			return;
		}
		if (Resources.isInRightArea(pointerX, pointerY)) {
			KeyHandler.softLeft = false;
			KeyHandler.softRight = true;
			onKeyPressed();
			return;
		}
		if (Resources.menuArrowsUdSprite != null && !wideScreen
				&& !wideScreen) {
			// Touch square of side 2 * buttonY, centred on the selection image. Example: buttonY
			// 10 and a 40 px image at menuX 100 give centerX 100 + 20 - 10 = 110, so x from 111 to
			// 129 inside the band means fire.
			int touchSize = 2 * buttonY;
			int locatorSize = 2 * buttonY;
			int menuX = ScreenSize.screenWidth
					- Resources.menuSelectionImage.getHeight() >> 1;
			int menuY = ScreenSize.screenHeight
					- Resources.bottomBarHeight + offsetY;
			int centerX = menuX
					+ (Resources.menuSelectionImage.getHeight() >> 1)
					- (touchSize >> 1);
			int centerY = menuY
					+ (Resources.menuSelectionImage.getHeight() >> 1)
					- (locatorSize >> 1);
			if (pointerX > centerX
					&& pointerX < centerX + touchSize
					&& pointerY > centerY
					&& pointerY < centerY + locatorSize) {
				KeyHandler.softRight = false;
				KeyHandler.softLeft = false;
				KeyHandler.fire = true;
				KeyHandler.left = false;
				KeyHandler.right = false;
				KeyHandler.up = false;
				KeyHandler.down = false;
				onKeyPressed();
				return;
			}
			// All comparisons are strict, so a touch exactly on the square's edges or band lines
			// matches none of the regions. To the right of the square, inside the same band,
			// counts as right.
			if (pointerX > centerX + touchSize
					&& pointerX < ScreenSize.screenWidth
					&& pointerY > centerY
					&& pointerY < centerY + locatorSize) {
				KeyHandler.softRight = false;
				KeyHandler.softLeft = false;
				KeyHandler.fire = false;
				KeyHandler.left = false;
				KeyHandler.right = true;
				KeyHandler.up = false;
				KeyHandler.down = false;
				onKeyPressed();
				return;
			}
			// To the left of the square, inside the band, counts as left.
			if (pointerX > 0 && pointerX < centerX
					&& pointerY > centerY
					&& pointerY < centerY + locatorSize) {
				KeyHandler.softRight = false;
				KeyHandler.softLeft = false;
				KeyHandler.fire = false;
				KeyHandler.left = true;
				KeyHandler.right = false;
				KeyHandler.up = false;
				KeyHandler.down = false;
				onKeyPressed();
				return;
			}
			// Above the square in its column counts as up; the next test treats below it as down.
			if (pointerX > centerX
					&& pointerX < centerX + touchSize
					&& pointerY > 0 && pointerY < centerY) {
				KeyHandler.softRight = false;
				KeyHandler.softLeft = false;
				KeyHandler.fire = false;
				KeyHandler.left = false;
				KeyHandler.right = false;
				KeyHandler.up = true;
				KeyHandler.down = false;
				onKeyPressed();
				return;
			}
			if (pointerX > centerX
					&& pointerX < centerX + touchSize
					&& pointerY > centerY + locatorSize
					&& pointerY < ScreenSize.screenHeight) {
				KeyHandler.softRight = false;
				KeyHandler.softLeft = false;
				KeyHandler.fire = false;
				KeyHandler.left = false;
				KeyHandler.right = false;
				KeyHandler.up = false;
				KeyHandler.down = true;
				onKeyPressed();
			}
		}
	}

	@Override
	public final void onPointerReleased(int keyCode) {
	}

	/**
	 * Hides all 70 nodes before a fresh map reveals node 0.
	 */
	private static void clearMarks() {
		for (int index = 0; index < 70; index++) {
			nodeMarks[index] = -1;
		}
	}

	/**
	 * Marks currentIndex reachable and reveals up to four neighbours, each given as a node index
	 * or -1. A cleared neighbour keeps its 100; the others become 99 and, if their level is still
	 * 1, get one from pickLevel. selectedCount records the highest neighbour slot filled, so a -1
	 * ahead of a real neighbour leaves a gap.
	 */
	private static void visitNodes(int currentIndex, int firstNode, int secondNode, int thirdNode, int fourthNode) {
		selectedNodes[0] = -1;
		selectedNodes[1] = -1;
		selectedNodes[2] = -1;
		selectedNodes[3] = -1;
		selectedNodes[4] = -1;
		selectedCount = 0;
		// Resetting here makes the first rolled neighbour of this batch match the hero level.
		levelRolls = 0;
		nodeMarks[currentIndex] = 99;
		selectedNodes[0] = currentIndex;
		if (firstNode != -1) {
			if (nodeMarks[firstNode] != 100) {
				nodeMarks[firstNode] = 99;
				if (nodeLevels[firstNode] == 1) {
					nodeLevels[firstNode] = pickLevel();
				}
			}
			selectedCount = 1;
			selectedNodes[1] = firstNode;
		}
		if (secondNode != -1) {
			if (nodeMarks[secondNode] != 100) {
				nodeMarks[secondNode] = 99;
				if (nodeLevels[secondNode] == 1) {
					nodeLevels[secondNode] = pickLevel();
				}
			}
			selectedCount = 2;
			selectedNodes[2] = secondNode;
		}
		if (thirdNode != -1) {
			if (nodeMarks[thirdNode] != 100) {
				nodeMarks[thirdNode] = 99;
				if (nodeLevels[thirdNode] == 1) {
					nodeLevels[thirdNode] = pickLevel();
				}
			}
			selectedCount = 3;
			selectedNodes[3] = thirdNode;
		}
		if (fourthNode != -1) {
			if (nodeMarks[fourthNode] != 100) {
				nodeMarks[fourthNode] = 99;
				if (nodeLevels[fourthNode] == 1) {
					nodeLevels[fourthNode] = pickLevel();
				}
			}
			selectedCount = 4;
			selectedNodes[4] = fourthNode;
		}
		// Nodes 59 and 67 are set to one above the hero level, capped at 40: level 39 gives 40,
		// and level 40 also gives 40.
		nodeLevels[59] = GameState.getLevel() + 1 > 40 ? 40 : GameState.getLevel() + 1;
		nodeLevels[67] = GameState.getLevel() + 1 > 40 ? 40 : GameState.getLevel() + 1;
	}

	/**
	 * Below hero level 5 it returns the hero level. From 5 up, the first call in a batch returns
	 * the hero level, and later calls return one above it when ImageLoader.nextRandom(3) is below
	 * 2, else the hero level. A result of 1 leaves the node open to another roll on a later
	 * reveal.
	 */
	private static int pickLevel() {
		int nextLevel = 0;
		if (GameState.getLevel() < 5) {
			nextLevel = GameState.getLevel();
		} else {
			if (levelRolls == 0) {
				nextLevel = GameState.getLevel();
				levelRolls++;
			} else {
				nextLevel = ImageLoader.nextRandom(3) < 2 ? GameState.getLevel() + 1 : GameState.getLevel();
			}
			if (nextLevel < 1) {
				nextLevel = 1;
			}
		}
		return nextLevel;
	}

	/**
	 * True when the slot's store exists and holds at least one record; slots 0 to 4 map to stores
	 * SLOT1 to SLOT5. A missing store makes openRecordStore throw, which counts as no save. The
	 * store is closed and the shared handle nulled on both paths.
	 */
	private static boolean hasSave(int slot) {
		int saveCount = 0;
		RecordEnumeration enumeration = null;
		try {
			if (slot == 0) {
				recordStore = RecordStore.openRecordStore("SLOT1", false);
			}
			if (slot == 1) {
				recordStore = RecordStore.openRecordStore("SLOT2", false);
			}
			if (slot == 2) {
				recordStore = RecordStore.openRecordStore("SLOT3", false);
			}
			if (slot == 3) {
				recordStore = RecordStore.openRecordStore("SLOT4", false);
			}
			if (slot == 4) {
				recordStore = RecordStore.openRecordStore("SLOT5", false);
			}
			if ((enumeration = recordStore.enumerateRecords(null, null, false))
					.numRecords() > 0) {
				saveCount = 1;
			}
			recordStore.closeRecordStore();
			recordStore = null;
			System.gc();
		} catch (Exception error) {
			saveCount = 0;
		}
		if (recordStore != null) {
			try {
				recordStore.closeRecordStore();
			} catch (Exception error) {
			}
		}
		recordStore = null;
		System.gc();
		return saveCount != 0;
	}

	/**
	 * Removes the whole store for the slot; any failure, such as the store not existing, is
	 * ignored.
	 */
	public static void deleteSave(int slot) {
		String storeName = "";
		if (slot == 0) {
			storeName = "SLOT1";
		}
		if (slot == 1) {
			storeName = "SLOT2";
		}
		if (slot == 2) {
			storeName = "SLOT3";
		}
		if (slot == 3) {
			storeName = "SLOT4";
		}
		if (slot == 4) {
			storeName = "SLOT5";
		}
		try {
			RecordStore.deleteRecordStore(storeName);
		} catch (Exception error) {
		}
	}

	/**
	 * Deletes and recreates the slot's store so it holds a single record. The record is 70 (mark,
	 * level) pairs, the 5 selectedNodes, then currentNode, selectedCount, lastNode and maxReached:
	 * 149 ints, or 596 bytes. On any error the store is deleted so no partial save remains.
	 */
	private static void saveGame(int slot) {
		deleteSave(slot);
		try {
			if (slot == 0) {
				recordStore = RecordStore.openRecordStore("SLOT1", true);
			}
			if (slot == 1) {
				recordStore = RecordStore.openRecordStore("SLOT2", true);
			}
			if (slot == 2) {
				recordStore = RecordStore.openRecordStore("SLOT3", true);
			}
			if (slot == 3) {
				recordStore = RecordStore.openRecordStore("SLOT4", true);
			}
			if (slot == 4) {
				recordStore = RecordStore.openRecordStore("SLOT5", true);
			}
			ByteArrayOutputStream outputBytes = new ByteArrayOutputStream();
			DataOutputStream dataOutput = new DataOutputStream(outputBytes);
			for (int index = 0; index < 70; index++) {
				dataOutput.writeInt(nodeMarks[index]);
				dataOutput.writeInt(nodeLevels[index]);
			}
			for (int index = 0; index < 5; index++) {
				dataOutput.writeInt(selectedNodes[index]);
			}
			dataOutput.writeInt(currentNode);
			dataOutput.writeInt(selectedCount);
			dataOutput.writeInt(lastNode);
			dataOutput.writeInt(maxReached);
			recordStore.addRecord(outputBytes.toByteArray(), 0,
					outputBytes.toByteArray().length);
			recordStore.closeRecordStore();
		} catch (Exception error) {
			deleteSave(slot);
		} finally {
			// Any exception from this second close is swallowed.
			if (recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch (Exception error) {
				}
			}
		}
	}

	/**
	 * Reads the first record of the slot's store in exactly the order saveGame writes it, so the
	 * two methods must change together. Any error is swallowed, and fields already read keep their
	 * new values.
	 */
	private static void loadGame(int slot) {
		try {
			RecordEnumeration recordEnumeration;
			DataInputStream dataInput;
			if (slot == 0) {
				recordStore = RecordStore.openRecordStore("SLOT1", false);
			}
			if (slot == 1) {
				recordStore = RecordStore.openRecordStore("SLOT2", false);
			}
			if (slot == 2) {
				recordStore = RecordStore.openRecordStore("SLOT3", false);
			}
			if (slot == 3) {
				recordStore = RecordStore.openRecordStore("SLOT4", false);
			}
			if (slot == 4) {
				recordStore = RecordStore.openRecordStore("SLOT5", false);
			}
			recordEnumeration = recordStore.enumerateRecords(null, null, false);
			// The constructor calls this only after hasSave has found a record, so nextRecordId
			// has one to return.
			int recordId = recordEnumeration.nextRecordId();
			byte[] savedData = recordStore.getRecord(recordId);
			dataInput = new DataInputStream(new ByteArrayInputStream(savedData));
			for (int index = 0; index < 70; index++) {
				nodeMarks[index] = dataInput.readInt();
				nodeLevels[index] = dataInput.readInt();
			}
			for (int index = 0; index < 5; index++) {
				selectedNodes[index] = dataInput.readInt();
			}
			currentNode = dataInput.readInt();
			selectedCount = dataInput.readInt();
			lastNode = dataInput.readInt();
			maxReached = dataInput.readInt();
			recordStore.closeRecordStore();
		} catch (Exception error) {
		} finally {
			if (recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch (Exception error) {
				}
			}
		}
	}
}
