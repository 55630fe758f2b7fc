/*
 * STAND-IN for the game's native library libCppModule, whose game logic cannot be had here.
 * It implements every native method of engine.app.TCppModule. GameInit loads a sprite sheet, an
 * animation, a sound, music, a data resource, the save and the banner through TCppModule's static
 * methods; GameLoop draws a menu with one button per action the engine offers and runs the action
 * of the button released under the finger. What Java hands it is kept and printed; what Java asks
 * for is answered from that state.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define LOG(...) do { printf("[native] " __VA_ARGS__); printf("\n"); fflush(stdout); } while (0)

enum { A_SOUND, A_MUSIC, A_SAVE, A_BUY, A_PREVBUY, A_RANKING, A_GIFT, A_MESSAGE, A_MOREGAMES,
       A_WEBLINK, A_UPDATE, A_ADVIEW, ACTIONS };
static const char *ActionName[ACTIONS] = { "sound", "music", "save", "buy", "earlier purchase",
	"ranking", "gift", "message", "more games", "web link", "data update", "ad view" };

/* Counters: the save file holds exactly this block. */
typedef struct {
	int taps[ACTIONS];
	int bought, notBought, rankRows, giftItems, saves, loads;
} Counters;
static Counters C;

static int ScreenW, ScreenH, Frame;
static int SprMenu = -1, SprUnit = -1, AniUnit = -1;
static int BtnX[ACTIONS], BtnY[ACTIONS], BtnW, BtnH;
static int LastW, LastH, MusicOn, AdOn, GiftShown, RankShown;
static int ResSize, FileSize;
static char Phone[32];
static char ItemSku[64] = "item";
static int ItemSlot, ItemServerID;
static int AniCnt, AniPt[80], AniOpt[40], AniW, AniH;
static char Note[512];

static jclass Module(JNIEnv *env) { return (*env)->FindClass(env, "engine/app/TCppModule"); }

static jmethodID M(JNIEnv *env, const char *name, const char *sig)
{
	return (*env)->GetStaticMethodID(env, Module(env), name, sig);
}
#define CALL_V(name, sig, ...) (*env)->CallStaticVoidMethod(env, Module(env), M(env, name, sig), ##__VA_ARGS__)
#define CALL_I(name, sig, ...) (*env)->CallStaticIntMethod(env, Module(env), M(env, name, sig), ##__VA_ARGS__)
#define CALL_Z(name, sig, ...) (*env)->CallStaticBooleanMethod(env, Module(env), M(env, name, sig), ##__VA_ARGS__)

/* The index of R.<type>.<name> in TCppModule.Resource, the numbering the engine expects. */
static int Res(JNIEnv *env, const char *type, const char *name)
{
	char cls[64];
	snprintf(cls, sizeof cls, "CalviLio/app/R$%s", type);
	jclass r = (*env)->FindClass(env, cls);
	jint id = (*env)->GetStaticIntField(env, r, (*env)->GetStaticFieldID(env, r, name, "I"));
	jclass m = Module(env);
	jintArray table = (jintArray) (*env)->GetStaticObjectField(env, m, (*env)->GetStaticFieldID(env, m, "Resource", "[I"));
	jsize n = (*env)->GetArrayLength(env, table);
	jint *ids = (*env)->GetIntArrayElements(env, table, NULL);
	int found = -1;
	for (int i = 0; i < n; i++) if (ids[i] == id) { found = i; break; }
	(*env)->ReleaseIntArrayElements(env, table, ids, JNI_ABORT);
	return found;
}

static jbyteArray Bytes(JNIEnv *env, const void *data, int size)
{
	jbyteArray a = (*env)->NewByteArray(env, size);
	(*env)->SetByteArrayRegion(env, a, 0, size, (const jbyte *) data);
	return a;
}

static int Copy(JNIEnv *env, jbyteArray a, void *out, int max)
{
	if (a == NULL) return 0;
	int n = (*env)->GetArrayLength(env, a);
	if (n > max) n = max;
	(*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *) out);
	return n;
}

JNIEXPORT void JNICALL Java_engine_app_TCppModule_GameInit(JNIEnv *env, jclass cls, jint w, jint h)
{
	memset(&C, 0, sizeof C);
	ScreenW = w; ScreenH = h; Frame = 0;
	MusicOn = AdOn = GiftShown = RankShown = 0;
	LOG("GameInit %dx%d", w, h);

	SprMenu = CALL_I("SprLoad0", "(II)I", 0, Res(env, "drawable", "spr_ui0001"));
	SprUnit = CALL_I("SprLoad1", "(IIII)I", 1, 4, 1, Res(env, "drawable", "spr_uni0001"));
	LOG("sprites: menu %d, unit %d", SprMenu, SprUnit);

	CALL_V("SprGet_SpriteSize", "(II)V", SprMenu, 0);
	BtnW = LastW; BtnH = LastH;
	CALL_V("SprGetRectValue", "(II)V", SprMenu, 0);
	int gap = 20, cols = 4;
	int left = (w - (cols * BtnW + (cols - 1) * gap)) / 2;
	for (int i = 0; i < ACTIONS; i++) {
		BtnX[i] = left + (i % cols) * (BtnW + gap);
		BtnY[i] = 30 + (i / cols) * (BtnH + gap);
	}

	int ani = Res(env, "drawable", "anx_uni0001");
	AniUnit = CALL_I("AniLoad1", "(IIIIII)I", 0, 2, SprUnit, -1, -1, ani);
	int again = CALL_I("AniLoad0", "(IIII)I", 1, 0, 2, ani);
	LOG("animation %d, found again as %d", AniUnit, again);
	CALL_V("AniGetGameData", "(IIIII)V", AniUnit, 0, 0, 0, 0);

	CALL_Z("SoundLoad", "(IIII)Z", 0, Res(env, "raw", "selecteff"), 1, 100);
	if (CALL_Z("BGMLoad", "(II)Z", Res(env, "raw", "bgmtitle"), 80)) {
		CALL_V("BGMPlay", "(Z)V", JNI_TRUE);
		MusicOn = 1;
	}

	CALL_V("android_Resourceread", "(I)V", Res(env, "drawable", "dat_itemmoney_and_eng_free"));
	CALL_V("CppNetworkInit", "()V");
	LOG("save read: %s", CALL_Z("CppFileRead", "()Z") ? "yes" : "no");
	CALL_V("TBanner_Init", "(III)V", Res(env, "drawable", "dat_bannerlinke"), Res(env, "drawable", "spr_bannere"), 90);
}

static void RunAction(JNIEnv *env, int a)
{
	C.taps[a]++;
	LOG("button %s", ActionName[a]);
	switch (a) {
	case A_SOUND: CALL_V("SoundPlay", "(I)V", 0); break;
	case A_MUSIC:
		MusicOn = !MusicOn;
		if (MusicOn) CALL_V("BGMSetEnabled", "(ZZ)V", JNI_TRUE, JNI_TRUE);
		else CALL_V("BGMSetEnabled", "(Z)V", JNI_FALSE);
		LOG("music %s", MusicOn ? "on" : "off");
		break;
	case A_SAVE:
		C.saves++;
		CALL_V("CppFileWrite", "()V");
		CALL_V("CppDebugSave", "(II)V", Frame / 30, C.saves % 30);
		break;
	case A_BUY:
		LOG("billing available: %d, error: %d", CALL_Z("CppNetworkCheck", "()Z"), CALL_Z("CppNetworkErr", "()Z"));
		CALL_V("CppNetworkStart", "()V");
		break;
	case A_PREVBUY: CALL_V("CppNetworkPrevBuyItemStart", "()V"); break;
	case A_RANKING:
		RankShown = 0;
		CALL_V("RankNetSet", "(JJJJJJ)V", (jlong) C.taps[A_SOUND], (jlong) C.taps[A_MUSIC], (jlong) C.saves,
			(jlong) C.bought, (jlong) C.giftItems, (jlong) (Frame / 30));
		break;
	case A_GIFT:
		GiftShown = 0;
		CALL_V("SetGift", "(ZZZ)V", JNI_FALSE, JNI_FALSE, JNI_FALSE);
		break;
	case A_MESSAGE: CALL_V("CppMessageSet", "()V"); break;
	case A_MOREGAMES: CALL_V("Set_MoreGames", "()V"); break;
	case A_WEBLINK: CALL_V("CppGetNetLink", "()V"); break;
	case A_UPDATE: CALL_V("Set_NetDataUpdata", "(Z)V", JNI_FALSE); break;
	case A_ADVIEW:
		AdOn = !AdOn;
		CALL_V("CppAdMob_View", "(Z)V", AdOn ? JNI_TRUE : JNI_FALSE);
		break;
	}
}

JNIEXPORT jint JNICALL Java_engine_app_TCppModule_GameLoop(JNIEnv *env, jclass cls, jboolean render)
{
	Frame++;
	if (CALL_Z("Get_MoreGames", "()Z")) {
		CALL_V("Put_MoreGames", "()V");
		return 0;
	}
	CALL_V("DrawClear", "()V");
	CALL_V("DrawFill", "(I)V", (jint) 0x203040FF);

	int onBanner = CALL_Z("TBanner_IsArea", "()Z");
	for (int i = 0; i < ACTIONS; i++) {
		float x = (float) BtnX[i], y = (float) BtnY[i];
		CALL_V("SprPut0", "(IFFIII)V", SprMenu, x, y, i, -1, 0);
		if (CALL_Z("SprIsUse0", "(I)Z", SprMenu))
			CALL_V("SprPut1", "(IFFIIFFI)V", SprMenu, x, y, 16 + i, -1, 1.0f, 0.0f, 0);
		if ((i == A_MUSIC && MusicOn) || (i == A_ADVIEW && AdOn))
			CALL_V("SprPutArea0", "(IFFIIIIIII)V", SprMenu, x + BtnW - 24, y + 4, 16 + i, 0, 0, 20, 20, -1, 0);
		if (!onBanner && CALL_Z("InputIsUp", "(IIIII)Z", 0, BtnX[i], BtnY[i], BtnW, BtnH))
			RunAction(env, i);
	}

	int rowY = BtnY[ACTIONS - 1] + BtnH + 30;
	CALL_V("DrawLine", "(FFFFFI)V", 20.0f, (float) rowY, (float) (ScreenW - 20), (float) rowY, 2.0f, (jint) 0xFFFFFFFF);
	CALL_V("DrawRect", "(FFFFFI)V", 10.0f, 10.0f, (float) (ScreenW - 20), (float) (rowY + 10), 2.0f, (jint) 0xFFFF00FF);
	CALL_V("DrawPoint", "(FFFI)V", (float) (ScreenW - 30), (float) (rowY + 20), 6.0f, (jint) 0x00FF00FF);
	float ay = (float) (rowY + 70);
	CALL_Z("AniPut", "(IFFIIFFI)Z", AniUnit, 560.0f, ay, 0, -1, 1.0f, 0.0f, 0);
	CALL_I("AniPutFrame0", "(IIIIIIFFIZ)I", AniUnit, 660, (int) ay, 0, Frame % 12, -1, 1.0f, 0.0f, 0, JNI_TRUE);
	CALL_Z("AniPutFrame1", "(IFFIIIFFII)Z", AniUnit, 760.0f, ay, 1, 0, -1, 1.0f, 0.0f, 0, 16);
	CALL_Z("AniPutFrameAngle", "(IIIIIIFI)Z", AniUnit, 860, (int) ay, 0, Frame % 12, -1, 1.0f, 0);

	CALL_V("TBanner_Draw", "(I)V", 5);

	if (!RankShown) {
		int s = CALL_I("Get_RankLinkState", "()I");
		if (s != 0) { RankShown = 1; LOG("ranking link %s, rows %d", s > 0 ? "done" : "failed", C.rankRows); }
		if (s > 0) CALL_V("SetRanking_UnLink", "()V");
	}
	if (!GiftShown && C.taps[A_GIFT] > 0) {
		int s = CALL_I("GetGift_LinkState", "()I");
		if (s == 1) { GiftShown = 1; CALL_V("CppGiftNoteMessage", "()V"); CALL_V("SetGift_UnLink", "()V"); }
		else if (s == -1) { GiftShown = 1; LOG("gift link failed"); }
	}
	if (CALL_Z("Get_KTF_PrevBuyItemGet", "()Z")) {
		LOG("earlier purchase answered");
		CALL_V("Init_KTF_PrevBuyItemGet", "()V");
	}
	return Frame;
}

JNIEXPORT void JNICALL Java_engine_app_TCppModule_OnGameDestroy(JNIEnv *env, jclass cls) { LOG("OnGameDestroy"); }
JNIEXPORT void JNICALL Java_engine_app_TCppModule_OnGamePause(JNIEnv *env, jclass cls) { LOG("OnGamePause"); }
JNIEXPORT void JNICALL Java_engine_app_TCppModule_OnGameResume(JNIEnv *env, jclass cls) { LOG("OnGameResume"); }
JNIEXPORT jboolean JNICALL Java_engine_app_TCppModule_OnGameBGMPlay(JNIEnv *env, jclass cls) { return MusicOn ? JNI_TRUE : JNI_FALSE; }

JNIEXPORT void JNICALL Java_engine_app_TCppModule_cppResourceFileSize(JNIEnv *env, jclass cls, jint size) { ResSize = size; }

/* The data resource lists the item on sale: "<slot> <sku> <server id>". */
JNIEXPORT void JNICALL Java_engine_app_TCppModule_cppResourceread(JNIEnv *env, jclass cls, jbyteArray data)
{
	char text[256] = {0};
	Copy(env, data, text, ResSize < (int) sizeof text - 1 ? ResSize : (int) sizeof text - 1);
	sscanf(text, "%d %63s %d", &ItemSlot, ItemSku, &ItemServerID);
	LOG("resource %d bytes: item slot %d, %s, server id %d", ResSize, ItemSlot, ItemSku, ItemServerID);
}

JNIEXPORT jbyteArray JNICALL Java_engine_app_TCppModule_CppFileWriteDataRead(JNIEnv *env, jclass cls)
{
	LOG("save %d bytes", (int) sizeof C);
	return Bytes(env, &C, sizeof C);
}
JNIEXPORT void JNICALL Java_engine_app_TCppModule_CppGetFileSize(JNIEnv *env, jclass cls, jint size) { FileSize = size; }
JNIEXPORT void JNICALL Java_engine_app_TCppModule_CppSetFileReadData(JNIEnv *env, jclass cls, jbyteArray data)
{
	Counters saved = {{0}};
	int n = Copy(env, data, &saved, FileSize < (int) sizeof saved ? FileSize : (int) sizeof saved);
	if (n == (int) sizeof saved) { C = saved; C.loads++; }
	LOG("save loaded %d of %d bytes: saves %d, bought %d", n, FileSize, C.saves, C.bought);
}
JNIEXPORT jstring JNICALL Java_engine_app_TCppModule_CppGetWriteFilename(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, "skdefence.sav"); }
JNIEXPORT jstring JNICALL Java_engine_app_TCppModule_CppGetReadFilename(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, "skdefence.sav"); }

/* Title and text are EUC-KR bytes; plain ASCII is valid EUC-KR. */
JNIEXPORT jbyteArray JNICALL Java_engine_app_TCppModule_CppGetMessageTitle(JNIEnv *env, jclass cls)
{
	return Bytes(env, "SK Defence", 10);
}
JNIEXPORT jbyteArray JNICALL Java_engine_app_TCppModule_CppGetMessage0(JNIEnv *env, jclass cls)
{
	char text[256];
	int taps = 0;
	for (int i = 0; i < ACTIONS; i++) taps += C.taps[i];
	int n = snprintf(text, sizeof text, "Taps %d, bought %d, not bought %d, rank rows %d, gift items %d, saves %d",
		taps, C.bought, C.notBought, C.rankRows, C.giftItems, C.saves);
	return Bytes(env, text, n);
}
JNIEXPORT jstring JNICALL Java_engine_app_TCppModule_CppGetMessage1(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, "SK Defence"); }

JNIEXPORT jstring JNICALL Java_engine_app_TCppModule_CppGetNetworkID(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, ItemSku); }
JNIEXPORT jint JNICALL Java_engine_app_TCppModule_CppGetNetworkOurServerIDNum(JNIEnv *env, jclass cls) { return ItemServerID; }
JNIEXPORT jint JNICALL Java_engine_app_TCppModule_CppGetNetworkIDNum(JNIEnv *env, jclass cls) { return ItemSlot; }
JNIEXPORT void JNICALL Java_engine_app_TCppModule_CppNetworkSuccess(JNIEnv *env, jclass cls, jint idx) { C.bought++; LOG("CppNetworkSuccess slot %d", idx); }
JNIEXPORT void JNICALL Java_engine_app_TCppModule_CppNetworkNoBuy(JNIEnv *env, jclass cls, jint idx) { C.notBought++; LOG("CppNetworkNoBuy slot %d", idx); }

JNIEXPORT void JNICALL Java_engine_app_TCppModule_CppSetRankMyData(JNIEnv *env, jclass cls, jintArray data)
{
	jint r[6] = {0};
	(*env)->GetIntArrayRegion(env, data, 0, 6, r);
	LOG("my ranks %d %d %d %d %d %d", r[0], r[1], r[2], r[3], r[4], r[5]);
}
JNIEXPORT void JNICALL Java_engine_app_TCppModule_CppSetRankData(JNIEnv *env, jclass cls, jint table, jint row, jbyteArray name, jlong score)
{
	char n[64] = {0};
	Copy(env, name, n, sizeof n - 1);
	C.rankRows++;
	LOG("rank table %d row %d: %s %lld", table, row, n, (long long) score);
}

JNIEXPORT jstring JNICALL Java_engine_app_TCppModule_CppGetNetlinkAddress(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, "https://www.example.com/skdefence"); }

JNIEXPORT void JNICALL Java_engine_app_TCppModule_CppSetGiftItem(JNIEnv *env, jclass cls, jint item, jint a, jint b, jint c, jint d)
{
	C.giftItems++;
	LOG("gift item %d: %d %d %d %d", item, a, b, c, d);
}
JNIEXPORT void JNICALL Java_engine_app_TCppModule_CppSetGiftNote(JNIEnv *env, jclass cls, jbyteArray note)
{
	memset(Note, 0, sizeof Note);
	Copy(env, note, Note, sizeof Note - 1);
	LOG("gift note: %s", Note);
}

JNIEXPORT void JNICALL Java_engine_app_TCppModule_CppSetPhoneNumber(JNIEnv *env, jclass cls, jbyteArray number)
{
	memset(Phone, 0, sizeof Phone);
	Copy(env, number, Phone, sizeof Phone - 1);
	LOG("phone number %s", Phone);
}

JNIEXPORT void JNICALL Java_engine_app_TCppModule_SprCppGetSpriteSize(JNIEnv *env, jclass cls, jint cx, jint cy)
{
	LastW = cx; LastH = cy;
	LOG("sprite size %dx%d", cx, cy);
}
JNIEXPORT void JNICALL Java_engine_app_TCppModule_SprCppGetRectValue(JNIEnv *env, jclass cls, jint l, jint t, jint w, jint h)
{
	LOG("sprite rect %d,%d %dx%d", l, t, w, h);
}

JNIEXPORT void JNICALL Java_engine_app_TCppModule_AniSpriteID(JNIEnv *env, jclass cls, jint a, jint b, jint c) { LOG("animation sprites %d %d %d", a, b, c); }
JNIEXPORT void JNICALL Java_engine_app_TCppModule_AniSetAniPtCntData(JNIEnv *env, jclass cls, jint n) { AniCnt = n; }
JNIEXPORT void JNICALL Java_engine_app_TCppModule_AniSetAniPtData(JNIEnv *env, jclass cls, jintArray data) { (*env)->GetIntArrayRegion(env, data, 0, 80, AniPt); }
JNIEXPORT void JNICALL Java_engine_app_TCppModule_AniSetAniOptionData(JNIEnv *env, jclass cls, jintArray data) { (*env)->GetIntArrayRegion(env, data, 0, 40, AniOpt); }
JNIEXPORT void JNICALL Java_engine_app_TCppModule_AniSetAniSizeData(JNIEnv *env, jclass cls, jint w, jint h)
{
	AniW = w; AniH = h;
	LOG("animation game data: %d points, first %d,%d option %d, size %dx%d", AniCnt, AniPt[0], AniPt[1], AniOpt[0], w, h);
}
