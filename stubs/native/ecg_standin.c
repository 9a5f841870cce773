/*
 * Stand-in for the native ECG/PPG/breath algorithm libraries the app loads with System.loadLibrary
 * ("ppgecgs" for com.alvirix.ppg_ecg.ppg_ecg, "ecgalgo" for com.pridalor.mobile.utils.EcgNative,
 * "_ecg_new" for com.pridalor.mobile.newECG.EcgNative). One source, built once per library name; the
 * macro LIB_PPG / LIB_UTILS / LIB_NEWECG picks the class whose JNI symbols a copy exports, and each
 * copy keeps its own state. Plain textbook methods computed from the samples or files given:
 * beats = baseline removal + derivative + squaring + moving-window integration + adaptive threshold
 * + refractory period; rate = 60*fs / mean of the last RR intervals; HRV from the RR series of a file.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* ---------------------------------------------------------------- beat detector */

#define MWI_MAX 256
#define RR_KEEP 8

typedef struct {
    int fs;
    long n;
    double base;
    double hp1, hp2;
    double mwi[MWI_MAX];
    int mwiLen, mwiPos;
    double mwiSum;
    double env;
    int above;
    long lastBeat;
    int rr[RR_KEEP];
    int nrr;
    int hr;
    double filtered;
} Detector;

static void det_init(Detector *d, int fs) {
    memset(d, 0, sizeof(*d));
    d->fs = fs > 0 ? fs : 250;
    d->mwiLen = (int) (0.12 * d->fs);
    if (d->mwiLen < 1) d->mwiLen = 1;
    if (d->mwiLen > MWI_MAX) d->mwiLen = MWI_MAX;
    d->lastBeat = -1;
}

/* One sample in; returns 1 when a beat is detected at this sample (d->lastBeat = its index). */
static int det_beat(Detector *d, double x) {
    if (d->n == 0) d->base = x;
    d->base += (x - d->base) * (6.2832 * 0.5 / d->fs);      /* ~0.5 Hz baseline */
    double hp = x - d->base;
    d->filtered = hp;
    double dv = hp - d->hp2;
    d->hp2 = d->hp1;
    d->hp1 = hp;
    double e = dv * dv;
    d->mwiSum += e - d->mwi[d->mwiPos];
    d->mwi[d->mwiPos] = e;
    d->mwiPos = (d->mwiPos + 1) % d->mwiLen;
    double m = d->mwiSum / d->mwiLen;
    long n = d->n++;
    if (n < d->fs / 2) {                                    /* warm-up: baseline settles */
        if (m > d->env) d->env = m;
        d->env *= 0.9;
        return 0;
    }
    if (m > d->env) d->env = m; else d->env *= 1.0 - 1.0 / (2.0 * d->fs);
    double thr = 0.3 * d->env;
    int beat = 0;
    if (!d->above && m > thr && thr > 1e-9) {
        d->above = 1;
        if (d->lastBeat < 0 || n - d->lastBeat > d->fs / 4) beat = 1;  /* 250 ms refractory */
    } else if (d->above && m < 0.5 * thr) {
        d->above = 0;
    }
    if (!beat) return 0;
    if (d->lastBeat >= 0) {
        long rr = n - d->lastBeat;
        if (rr > 5L * d->fs / 2) {
            d->nrr = 0;                                     /* gap: start the series again */
        } else {
            memmove(d->rr + 1, d->rr, sizeof(int) * (RR_KEEP - 1));
            d->rr[0] = (int) rr;
            if (d->nrr < RR_KEEP) d->nrr++;
        }
    }
    d->lastBeat = n;
    return 1;
}

/* Beat detection and rate: returns 1 with d->hr set when a beat gives a new rate. */
static int det_rate(Detector *d, double x) {
    if (!det_beat(d, x) || d->nrr == 0) return 0;
    double sum = 0;
    for (int i = 0; i < d->nrr; i++) sum += d->rr[i];
    int hr = (int) (60.0 * d->fs * d->nrr / sum + 0.5);
    d->hr = hr > 254 ? 254 : hr;
    return 1;
}

/* Beats of a whole series: positions refined to the largest deviation within 100 ms before. */
static int find_beats(const double *x, int len, int fs, int *pos, int max) {
    Detector d;
    det_init(&d, fs);
    int nb = 0;
    double base = len > 0 ? x[0] : 0;
    double *hp = malloc(sizeof(double) * (len > 0 ? len : 1));
    for (int i = 0; i < len; i++) {
        base += (x[i] - base) * (6.2832 * 0.5 / fs);
        hp[i] = x[i] - base;
        if (det_beat(&d, x[i]) && nb < max) {
            int best = i;
            for (int j = i; j >= 0 && j > i - fs / 10 - d.mwiLen; j--)
                if (fabs(hp[j]) > fabs(hp[best])) best = j;
            pos[nb++] = best;
        }
    }
    free(hp);
    return nb;
}

static double *read_file(const char *path, long *size) {
    FILE *f = fopen(path, "rb");
    *size = 0;
    if (!f) return NULL;
    fseek(f, 0, SEEK_END);
    long len = ftell(f);
    fseek(f, 0, SEEK_SET);
    unsigned char *buf = malloc(len > 0 ? len : 1);
    len = (long) fread(buf, 1, len, f);
    fclose(f);
    double *out = malloc(sizeof(double) * (len > 0 ? len : 1));
    for (long i = 0; i < len; i++) out[i] = buf[i];
    free(buf);
    *size = len;
    return out;
}

/* 16-bit little-endian samples (the blood-pressure screens' .ecg/.ppg files). */
static double *read_file16(const char *path, long *count) {
    long size;
    double *b = read_file(path, &size);
    *count = 0;
    if (!b) return NULL;
    long n = size / 2;
    double *out = malloc(sizeof(double) * (n > 0 ? n : 1));
    for (long i = 0; i < n; i++) out[i] = (int) b[2 * i] | ((int) b[2 * i + 1] << 8);
    free(b);
    *count = n;
    return out;
}

static void put_ints(JNIEnv *env, jintArray arr, const int *v, int n) {
    if (!arr) return;
    int len = (*env)->GetArrayLength(env, arr);
    if (n > len) n = len;
    if (n > 0) (*env)->SetIntArrayRegion(env, arr, 0, n, (const jint *) v);
}

#if defined(LIB_PPG) || defined(LIB_NEWECG)
static Detector hbs;

/* ecg_hbs: sample = unsigned byte << 3; hr[0] = rate (255 none), filtered[0] = filtered sample. */
static int hbs_step(JNIEnv *env, jbyteArray hrOut, jshort sample, jshortArray filtered) {
    if (hbs.fs == 0) det_init(&hbs, 250);
    int r = det_rate(&hbs, sample);
    if (filtered && (*env)->GetArrayLength(env, filtered) > 0) {
        double f = hbs.filtered;
        jshort v = (jshort) (f > 32767 ? 32767 : f < -32768 ? -32768 : f);
        (*env)->SetShortArrayRegion(env, filtered, 0, 1, &v);
    }
    if (r && hrOut && (*env)->GetArrayLength(env, hrOut) > 0) {
        jbyte b = (jbyte) hbs.hr;
        (*env)->SetByteArrayRegion(env, hrOut, 0, 1, &b);
    }
    return r;
}
#endif

/* ---------------------------------------------------------------- newECG: mapping window */
#ifdef LIB_NEWECG
static double *mapBuf;
static int mapLen = 3000, mapStep = 250, mapCount, mapSince;
static double mapBase;

JNIEXPORT jint JNICALL Java_com_pridalor_mobile_newECG_EcgNative_EcgIni(JNIEnv *env, jclass c, jint w) {
    det_init(&hbs, 250);
    return 1;
}

JNIEXPORT void JNICALL Java_com_pridalor_mobile_newECG_EcgNative_EcgMapping_1init(JNIEnv *env, jclass c,
        jint len, jint step) {
    mapLen = len > 0 ? len : 3000;
    mapStep = step > 0 ? step : 250;
    free(mapBuf);
    mapBuf = calloc(mapLen, sizeof(double));
    mapCount = 0;
    mapSince = 0;
}

JNIEXPORT jint JNICALL Java_com_pridalor_mobile_newECG_EcgNative_ecg_1hbs(JNIEnv *env, jclass c,
        jbyteArray hr, jshort sample, jshortArray filtered) {
    return hbs_step(env, hr, sample, filtered);
}

/* One unshifted sample byte in; every step samples the newest window (in mm, 10 mm/mV with
 * 100 counts = 1 mV) goes to out[0..len-1], newest last, zeros in front until it is full. */
JNIEXPORT jint JNICALL Java_com_pridalor_mobile_newECG_EcgNative_Mapping(JNIEnv *env, jclass c,
        jint hr, jint sample, jdoubleArray out) {
    if (!mapBuf) Java_com_pridalor_mobile_newECG_EcgNative_EcgMapping_1init(env, c, mapLen, mapStep);
    if (mapCount == 0) mapBase = sample;
    mapBase += (sample - mapBase) * (6.2832 * 0.5 / 250);
    double v = (sample - mapBase) * 0.1;
    if (v == 0) v = 1e-6;
    memmove(mapBuf, mapBuf + 1, sizeof(double) * (mapLen - 1));
    mapBuf[mapLen - 1] = v;
    if (mapCount < mapLen) mapCount++;
    if (++mapSince < mapStep) return 0;
    mapSince = 0;
    if (!out) return 1;
    int n = (*env)->GetArrayLength(env, out);
    if (n > mapLen) n = mapLen;
    double *tmp = calloc(mapLen, sizeof(double));
    memcpy(tmp + (mapLen - mapCount), mapBuf + (mapLen - mapCount), sizeof(double) * mapCount);
    (*env)->SetDoubleArrayRegion(env, out, 0, n, tmp);
    free(tmp);
    return 1;
}
#endif

/* ---------------------------------------------------------------- utils: HRV and breathing */
#ifdef LIB_UTILS
JNIEXPORT jint JNICALL Java_com_pridalor_mobile_utils_EcgNative_EcgIni(JNIEnv *env, jclass c, jint w) {
    return 1;
}

/* Power of the RR series (resampled at 4 Hz, mean removed) between f1 and f2 Hz. */
static double band_power(const double *s, int n, double f1, double f2) {
    double p = 0;
    for (int k = 1; k < n / 2; k++) {
        double f = 4.0 * k / n;
        if (f < f1 || f >= f2) continue;
        double re = 0, im = 0;
        for (int i = 0; i < n; i++) {
            re += s[i] * cos(6.283185307 * k * i / n);
            im -= s[i] * sin(6.283185307 * k * i / n);
        }
        p += (re * re + im * im) / n;
    }
    return p;
}

/* HRV of a .ecg file (raw unsigned bytes, 250/s). s = {SDNN ms, LF n.u., HF n.u., RMSSD ms,
 * fatigue level 1..5, mean HR}; returns LF/HF, or 0 (and s[5] = 0) under 30 beats. */
JNIEXPORT jfloat JNICALL Java_com_pridalor_mobile_utils_EcgNative_HRV_1des(JNIEnv *env, jclass c,
        jstring path, jintArray summary, jintArray detail) {
    const int fs = 250;
    int s[6] = {0, 0, 0, 0, 0, 0};
    const char *p = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
    long len = 0;
    double *x = p ? read_file(p, &len) : NULL;
    if (p) (*env)->ReleaseStringUTFChars(env, path, p);
    int maxb = (int) (len / (fs / 4) + 2);
    int *pos = malloc(sizeof(int) * maxb);
    int nb = x ? find_beats(x, (int) len, fs, pos, maxb) : 0;
    free(x);
    double *rr = malloc(sizeof(double) * (nb > 0 ? nb : 1));
    int nrr = 0;
    for (int i = 1; i < nb; i++) {
        double v = (pos[i] - pos[i - 1]) * 1000.0 / fs;
        if (v >= 300 && v <= 2000) rr[nrr++] = v;
    }
    free(pos);
    if (nrr + 1 < 30) {
        put_ints(env, summary, s, 6);
        free(rr);
        return 0;
    }
    double mean = 0, sd = 0, ss = 0, t = 0;
    for (int i = 0; i < nrr; i++) mean += rr[i];
    mean /= nrr;
    for (int i = 0; i < nrr; i++) sd += (rr[i] - mean) * (rr[i] - mean);
    sd = sqrt(sd / nrr);
    for (int i = 1; i < nrr; i++) ss += (rr[i] - rr[i - 1]) * (rr[i] - rr[i - 1]);
    double rmssd = sqrt(ss / (nrr - 1));
    for (int i = 0; i < nrr; i++) t += rr[i];
    int n4 = (int) (t / 250.0);                              /* 4 Hz */
    double *res = malloc(sizeof(double) * (n4 > 0 ? n4 : 1));
    double at = 0, rsum = 0;
    int j = 0;
    for (int i = 0; i < n4; i++) {
        double tt = i * 250.0;
        while (j < nrr - 1 && at + rr[j] < tt) at += rr[j++];
        double a = rr[j], b = j + 1 < nrr ? rr[j + 1] : rr[j];
        double fr = (tt - at) / rr[j];
        res[i] = a + (b - a) * (fr > 1 ? 1 : fr);
        rsum += res[i];
    }
    for (int i = 0; i < n4; i++) res[i] -= rsum / n4;
    double lf = band_power(res, n4, 0.04, 0.15), hf = band_power(res, n4, 0.15, 0.4);
    free(res);
    float ratio = hf > 0 ? (float) (lf / hf) : 10.0f;
    s[0] = (int) (sd + 0.5);
    s[1] = lf + hf > 0 ? (int) (100 * lf / (lf + hf) + 0.5) : 0;
    s[2] = lf + hf > 0 ? 100 - s[1] : 0;
    s[3] = (int) (rmssd + 0.5);
    s[4] = ratio < 0.8 ? 1 : ratio < 1.5 ? 2 : ratio < 2.5 ? 3 : ratio < 4 ? 4 : 5;
    s[5] = (int) (60000.0 / mean + 0.5);
    put_ints(env, summary, s, 6);
    int dv[12] = {(int) mean, s[0], s[3], 0, (int) lf, (int) hf, nrr + 1, s[5], s[1], s[2], s[4],
                  (int) (ratio * 100)};
    int nn50 = 0;
    for (int i = 1; i < nrr; i++) if (fabs(rr[i] - rr[i - 1]) > 50) nn50++;
    dv[3] = 100 * nn50 / (nrr - 1);
    put_ints(env, detail, dv, 12);
    free(rr);
    return ratio;
}

/* Breathing: the wrist-mode bytes are low-passed, each rising crossing of the slow mean ends a
 * cycle; its rate is compared with the stage's target rate at that moment. */
#define BREATH_FS 250
static int bStage, bGood, bAll;
static long bN, bLastCycle;
static double bLp, bMean, bMin, bMax, bPrev;
static int bHigh;
static double bRing[BREATH_FS], bRingSum;

static double breath_target(int stage, double sec) {
    switch (stage) {
        case 0: return 6 + 6 * (sec > 150 ? 1 : sec / 150);   /* slow to fast */
        case 1: return 12 - 6 * (sec > 150 ? 1 : sec / 150);  /* fast to slow */
        case 2: return 12;                                     /* fast */
        default: return sec < 30 ? 12 : 6;                     /* fast, then slow */
    }
}

JNIEXPORT void JNICALL Java_com_pridalor_mobile_utils_EcgNative_breath_1init(JNIEnv *env, jclass c, jint stage) {
    bStage = stage;
    bGood = bAll = 0;
    bN = 0;
    bLastCycle = -1;
    bHigh = 0;
}

JNIEXPORT jint JNICALL Java_com_pridalor_mobile_utils_EcgNative_breath_1data_1input(JNIEnv *env, jclass c,
        jbyte data, jintArray status) {
    double raw = (unsigned char) data;
    if (bN == 0) {
        for (int i = 0; i < BREATH_FS; i++) bRing[i] = raw;
        bRingSum = raw * BREATH_FS;
        bLp = bMean = bMin = bMax = bPrev = raw;
    }
    bRingSum += raw - bRing[bN % BREATH_FS];              /* 1 s moving average: heart beats out */
    bRing[bN % BREATH_FS] = raw;
    double x = bRingSum / BREATH_FS;
    bLp += (x - bLp) * (6.2832 * 0.7 / BREATH_FS);        /* ~0.7 Hz low-pass */
    bMean += (bLp - bMean) * (1.0 / (8.0 * BREATH_FS));   /* slow mean */
    bMax = bLp > bMax ? bLp : bMax - (bMax - bMean) / (10.0 * BREATH_FS);
    bMin = bLp < bMin ? bLp : bMin + (bMean - bMin) / (10.0 * BREATH_FS);
    double hyst = (bMax - bMin) * 0.1;
    int st[3] = {0, 0, 0};
    int rank = 0;
    long n = bN++;
    if (hyst < 1) hyst = 1;
    if (!bHigh && bLp > bMean + hyst) {
        bHigh = 1;
        if (bLastCycle >= 0 && n - bLastCycle < 3 * BREATH_FS / 2) {
            /* shorter than 1.5 s: a ripple, not a breath */
        } else if (bLastCycle >= 0) {
            double period = (double) (n - bLastCycle) / BREATH_FS;
            double rate = 60.0 / period;
            double target = breath_target(bStage, (double) n / BREATH_FS);
            double dev = fabs(rate - target) / target;
            rank = dev <= 0.15 ? 1 : dev <= 0.35 ? 2 : 3;
            bAll++;
            if (rank == 1) bGood++;
            st[0] = (int) (rate + 0.5);
            bLastCycle = n;
        } else {
            bLastCycle = n;
        }
    } else if (bHigh && bLp < bMean - hyst) {
        bHigh = 0;
    }
    st[1] = bMax - bMin > 1e-6 ? (int) (100 * (bLp - bMin) / (bMax - bMin)) : 0;
    st[2] = bLp >= bPrev ? 1 : 0;
    bPrev = bLp;
    put_ints(env, status, st, 3);
    return rank;
}

JNIEXPORT jint JNICALL Java_com_pridalor_mobile_utils_EcgNative_get_1breath_1quality(JNIEnv *env, jclass c) {
    return bAll == 0 ? 0 : 100 * bGood / bAll;
}
#endif

/* ---------------------------------------------------------------- ppg_ecg: blood pressure */
#ifdef LIB_PPG
static int ppgW = 300, ppgH = 200, bpFs = 100;
static double ppgMin, ppgMax;
static long ppgN;

JNIEXPORT void JNICALL Java_com_alvirix_ppg_1ecg_ppg_1ecg_ppg_1init(JNIEnv *env, jclass c, jint w, jint h, jint fs) {
    ppgW = w > 0 ? w : 300;
    ppgH = h > 0 ? h : 200;
    if (fs > 0) bpFs = fs;
    ppgN = 0;
    det_init(&hbs, bpFs);
}

/* One PPG sample: auto-scaled into 0..h and scrolled into X (newest last); returns 1. */
JNIEXPORT jint JNICALL Java_com_alvirix_ppg_1ecg_ppg_1ecg_ppg_1draw(JNIEnv *env, jclass c, jint sample,
        jfloatArray xs, jdoubleArray calc) {
    double s = sample;
    if (ppgN++ == 0) ppgMin = ppgMax = s;
    ppgMax = s > ppgMax ? s : ppgMax - (ppgMax - ppgMin) / (4.0 * bpFs);
    ppgMin = s < ppgMin ? s : ppgMin + (ppgMax - ppgMin) / (4.0 * bpFs);
    float v = ppgMax - ppgMin > 1e-6 ? (float) (ppgH * (s - ppgMin) / (ppgMax - ppgMin)) : ppgH / 2.0f;
    if (xs) {
        int n = (*env)->GetArrayLength(env, xs);
        if (n > 0) {
            jfloat *a = (*env)->GetFloatArrayElements(env, xs, NULL);
            memmove(a, a + 1, sizeof(jfloat) * (n - 1));
            a[n - 1] = v;
            (*env)->ReleaseFloatArrayElements(env, xs, a, 0);
        }
    }
    if (calc && (*env)->GetArrayLength(env, calc) > 0) {
        jdouble d = v;
        (*env)->SetDoubleArrayRegion(env, calc, 0, 1, &d);
    }
    return 1;
}

JNIEXPORT jint JNICALL Java_com_alvirix_ppg_1ecg_ppg_1ecg_EcgIni(JNIEnv *env, jclass c, jint w) {
    det_init(&hbs, bpFs);
    return 1;
}

JNIEXPORT jbyte JNICALL Java_com_alvirix_ppg_1ecg_ppg_1ecg_ecg_1hbs(JNIEnv *env, jclass c, jbyteArray hr,
        jshort sample, jshortArray filtered) {
    return (jbyte) hbs_step(env, hr, sample, filtered);
}

/* Mean delay (ms) from each R peak to the next PPG foot (start of the steepest rise), and the rate. */
static double ptt_of(const double *ecg, long ne, const double *ppg, long np, int *hrOut) {
    long n = ne < np ? ne : np;
    *hrOut = 0;
    if (n < bpFs * 2) return 0;
    int maxb = (int) (n / (bpFs / 4 > 0 ? bpFs / 4 : 1) + 2);
    int *pos = malloc(sizeof(int) * maxb);
    double *x8 = malloc(sizeof(double) * n);
    for (long i = 0; i < n; i++) x8[i] = ecg[i] * 8;
    int nb = find_beats(x8, (int) n, bpFs, pos, maxb);
    free(x8);
    double sum = 0, rrSum = 0;
    int pairs = 0, nrr = 0;
    for (int b = 0; b < nb; b++) {
        long end = b + 1 < nb ? pos[b + 1] : pos[b] + bpFs;
        if (end > n - 1) end = n - 1;
        long best = -1;
        double slope = 0;
        for (long i = pos[b] + 1; i < end; i++) {
            double d = ppg[i] - ppg[i - 1];
            if (d > slope) { slope = d; best = i; }
        }
        if (best < 0) continue;
        /* the foot: where the rise first passes a tenth of the pulse's height above the trough before it */
        long lo = best, top = best;
        for (long i = pos[b]; i < best; i++) if (ppg[i] < ppg[lo]) lo = i;
        for (long i = best; i < end; i++) if (ppg[i] > ppg[top]) top = i;
        double level = ppg[lo] + 0.1 * (ppg[top] - ppg[lo]);
        long foot = best;
        while (foot > lo && ppg[foot - 1] > level) foot--;
        sum += (foot - pos[b]) * 1000.0 / bpFs;
        pairs++;
        if (b > 0) { rrSum += pos[b] - pos[b - 1]; nrr++; }
    }
    free(pos);
    if (nrr > 0) *hrOut = (int) (60.0 * bpFs * nrr / rrSum + 0.5);
    return pairs ? sum / pairs : 0;
}

JNIEXPORT jdouble JNICALL Java_com_alvirix_ppg_1ecg_ppg_1ecg_cali_1get_1ptt(JNIEnv *env, jclass c,
        jstring ecgPath, jstring ppgPath) {
    const char *pe = (*env)->GetStringUTFChars(env, ecgPath, NULL);
    const char *pp = (*env)->GetStringUTFChars(env, ppgPath, NULL);
    long ne, np;
    double *e = read_file16(pe, &ne), *p = read_file16(pp, &np);
    (*env)->ReleaseStringUTFChars(env, ecgPath, pe);
    (*env)->ReleaseStringUTFChars(env, ppgPath, pp);
    int hr;
    double ptt = e && p ? ptt_of(e, ne, p, np, &hr) : 0;
    free(e);
    free(p);
    return ptt;
}

/* in = {ptt at calibration, sys at calibration, dia at calibration}; out = {sys, dia, hr}. */
JNIEXPORT void JNICALL Java_com_alvirix_ppg_1ecg_ppg_1ecg_bp_1calc(JNIEnv *env, jclass c, jshortArray ecg,
        jshortArray ppg, jdoubleArray in, jintArray out) {
    long ne = (*env)->GetArrayLength(env, ecg), np = (*env)->GetArrayLength(env, ppg);
    jshort *se = (*env)->GetShortArrayElements(env, ecg, NULL);
    jshort *sp = (*env)->GetShortArrayElements(env, ppg, NULL);
    double *e = malloc(sizeof(double) * (ne + 1)), *p = malloc(sizeof(double) * (np + 1));
    for (long i = 0; i < ne; i++) e[i] = se[i];
    for (long i = 0; i < np; i++) p[i] = (unsigned short) sp[i];
    (*env)->ReleaseShortArrayElements(env, ecg, se, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, ppg, sp, JNI_ABORT);
    double cal[3] = {240, 120, 80};
    int nin = (*env)->GetArrayLength(env, in);
    (*env)->GetDoubleArrayRegion(env, in, 0, nin < 3 ? nin : 3, cal);
    int hr;
    double ptt = ptt_of(e, ne, p, np, &hr);
    free(e);
    free(p);
    int r[3] = {0, 0, 0};
    if (ptt > 0) {
        r[0] = (int) (cal[1] - 0.5 * (ptt - cal[0]) + 0.5);
        r[1] = (int) (cal[2] - 0.3 * (ptt - cal[0]) + 0.5);
        r[2] = hr;
    }
    put_ints(env, out, r, 3);
}
#endif
