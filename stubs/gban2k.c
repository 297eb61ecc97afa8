/*
 * A stand-in for the GBAN2K native library, which can't be had here; built as libGBAN2K.so.
 * Own code, written from BelnoTra's calls, with only the functions it calls. Each record is
 * kept as ANSI/NIST-ITL fields: tagged "T.NNN:" fields for Types 1, 2, 14 and 15 (US between
 * subfields, RS between repeats), the binary fixed layout for Type-4. Every Get_ function reads
 * its values back out of the stored fields; out-strings and images point into the record.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define AN2K_DLL_NO_ERROR 0
#define ERR_ARG 1    /* a missing argument */
#define ERR_LEN 2    /* a value too long for its field or for the caller's buffer */
#define ERR_TYPE 3   /* a record of the wrong type */
#define ERR_RANGE 4  /* a position out of range */
#define ERR_FORMAT 5 /* a truncated or malformed buffer */
#define ERR_MEM 6

#define FS 0x1C
#define GS 0x1D
#define RS 0x1E
#define US 0x1F

/* the caller's buffer sizes, terminator included */
enum { TOT_MAX = 12, CGA_MAX = 10, SRC_MAX = 44, COM_MAX = 136, FGP_MAX = 3, PLP_MAX = 10,
       MAK_MAX = 26, MODL_MAX = 26, SERNO_MAX = 51, ANY = 1 << 24 };

/* Type-4 field widths in bytes: LEN, IDC, IMP, FGP, ISR, HLL, VLL, GCA; the image follows */
static const int W4[] = { 0, 4, 1, 1, 6, 1, 2, 2, 1 };

typedef struct { char fing_id[3]; char amp_code[3]; } AMP;
typedef struct { int num_fingers; AMP **fingers; } AMP_LIST;
/* field tag t holds n[t] bytes at v[t], followed by a terminator */
typedef struct { int type; unsigned char *v[1000]; int n[1000]; AMP_LIST *amp; } RECORD;
typedef struct { int version, num_bytes, num_records, alloc_records; RECORD **records; } ANSI_NIST;
typedef struct { int num_records; RECORD **records; } RECORD_LIST;

static RECORD *new_rec(int type) {
    RECORD *r = calloc(1, sizeof *r);
    if (r) r->type = type;
    return r;
}

static void free_rec(RECORD *r) {
    int t;
    for (t = 0; t < 1000; t++) free(r->v[t]);
    free(r->amp);
    free(r);
}

static int set(RECORD *r, int tag, const void *val, int len) {
    unsigned char *p;
    if (!val || len < 0) return ERR_ARG;
    if (!(p = malloc(len + 1))) return ERR_MEM;
    memcpy(p, val, len);
    p[len] = 0;
    free(r->v[tag]);
    r->v[tag] = p;
    r->n[tag] = len;
    return AN2K_DLL_NO_ERROR;
}

/* a string field; max counts the terminator */
static int sets(RECORD *r, int tag, const char *s, int max) {
    if (!s) return ERR_ARG;
    return strlen(s) >= max ? ERR_LEN : set(r, tag, s, strlen(s));
}

static int seti(RECORD *r, int tag, int v) {
    char b[16];
    return set(r, tag, b, sprintf(b, "%d", v));
}

static int geti(RECORD *r, int tag) {
    return r->v[tag] ? atoi((char *) r->v[tag]) : 0;
}

/* a Type-4 binary field, big-endian */
static int setb(RECORD *r, int tag, unsigned v) {
    unsigned char b[4];
    int k;
    if (W4[tag] < 4 && v >> 8 * W4[tag]) return ERR_LEN;
    for (k = W4[tag]; k--; v >>= 8) b[k] = v;
    return set(r, tag, b, W4[tag]);
}

static unsigned getb(RECORD *r, int tag) {
    unsigned v = 0;
    int k;
    for (k = 0; k < r->n[tag]; k++) v = v << 8 | r->v[tag][k];
    return v;
}

/* copies subfield k of s (up to the next US, RS or end) into dst of max bytes */
static int sub(char *dst, int max, const char *s, int k) {
    int n = 0;
    if (!dst) return ERR_ARG;
    while (s && k && *s && *s != RS) k -= *s++ == US;
    while (s && s[n] && s[n] != US && s[n] != RS) n++;
    if (n >= max) return ERR_LEN;
    if (n) memcpy(dst, s, n);
    dst[n] = 0;
    return AN2K_DLL_NO_ERROR;
}

static int set_today(RECORD *r, int tag) {
    char b[16];
    time_t now = time(NULL);
    return set(r, tag, b, strftime(b, sizeof b, "%Y%m%d", localtime(&now)));
}

/* a Type-1 resolution "NN.NN" */
static int setres(RECORD *r, int tag, float v) {
    char b[16];
    return v < 0 || v >= 99.995f ? ERR_LEN : set(r, tag, b, sprintf(b, "%05.2f", v));
}

/* the list as repeats of finger position US amputation code */
static int set_amp(RECORD *r, int tag, const AMP_LIST *l) {
    char *b;
    int k, n = 0, e;
    if (!l) return AN2K_DLL_NO_ERROR;
    if (l->num_fingers < 1 || !l->fingers) return ERR_ARG;
    if (!(b = malloc(6 * l->num_fingers + 1))) return ERR_MEM;
    for (k = 0; k < l->num_fingers; k++)
        n += sprintf(b + n, "%s%.2s%c%.2s", k ? "\x1e" : "", l->fingers[k]->fing_id, US, l->fingers[k]->amp_code);
    e = set(r, tag, b, n);
    free(b);
    return e;
}

/* the list built from the field, held by the record until its next read */
static int get_amp(RECORD *r, int tag, AMP_LIST **out) {
    const char *s = (char *) r->v[tag];
    int k, n = 1, e = 0;
    AMP_LIST *l;
    AMP *a;
    free(r->amp);
    r->amp = NULL;
    if (out) *out = NULL;
    if (!s) return AN2K_DLL_NO_ERROR;
    for (k = 0; s[k]; k++) n += s[k] == RS;
    if (!(l = r->amp = malloc(sizeof *l + n * (sizeof(AMP *) + sizeof(AMP))))) return ERR_MEM;
    l->num_fingers = n;
    l->fingers = (AMP **) (l + 1);
    a = (AMP *) (l->fingers + n);
    for (k = 0; k < n; k++, s += strcspn(s, "\x1e") + 1) {
        l->fingers[k] = a + k;
        e |= sub(a[k].fing_id, 3, s, 0) | sub(a[k].amp_code, 3, s, 1);
    }
    if (out) *out = l;
    return e;
}

/* writes r at p, or only counts when p is NULL; returns its length */
static int put_rec(unsigned char *p, RECORD *r) {
    int t, n = 0, last = 0, tagged = r->type != 4;
    for (t = 1; t < 1000; t++) if (r->v[t]) last = t;
    for (t = 1; t < 1000; t++) {
        if (!r->v[t]) continue;
        if (tagged) n += p ? sprintf((char *) p + n, "%d.%03d:", r->type, t) : snprintf(NULL, 0, "%d.%03d:", r->type, t);
        if (p) memcpy(p + n, r->v[t], r->n[t]);
        n += r->n[t];
        if (tagged && p) p[n] = t == last ? FS : GS;
        n += tagged;
    }
    return n;
}

/* sets LEN to the record's byte count, which a tagged LEN counts its own digits in */
static int rec_len(RECORD *r) {
    int n, l;
    if (r->type == 4) {
        setb(r, 1, 0);
        setb(r, 1, l = put_rec(NULL, r));
        return l;
    }
    seti(r, 1, 0);
    n = put_rec(NULL, r) - 1;
    for (l = n + 1; n + snprintf(NULL, 0, "%d", l) != l; l++);
    seti(r, 1, l);
    return l;
}

static int done(RECORD *r, int e, RECORD **out) {
    if (e) {
        free_rec(r);
        return e;
    }
    rec_len(r);
    *out = r;
    return AN2K_DLL_NO_ERROR;
}

/* an update's result, with LEN following the record */
static int updated(RECORD *r, int e) {
    rec_len(r);
    return e;
}

static int check(RECORD *r, int type) {
    return !r ? ERR_ARG : r->type != type ? ERR_TYPE : AN2K_DLL_NO_ERROR;
}

static ANSI_NIST *new_ansi_nist(void) {
    ANSI_NIST *an = calloc(1, sizeof *an);
    if (!an) return NULL;
    if (!(an->records = malloc(4 * sizeof(RECORD *)))) {
        free(an);
        return NULL;
    }
    an->alloc_records = 4;
    return an;
}

static int grow(ANSI_NIST *an) {
    RECORD **n;
    if (an->num_records < an->alloc_records) return AN2K_DLL_NO_ERROR;
    if (!(n = realloc(an->records, 2 * an->alloc_records * sizeof *n))) return ERR_MEM;
    an->records = n;
    an->alloc_records *= 2;
    return AN2K_DLL_NO_ERROR;
}

/* CNT: "1" US the count of other records, then their type US IDC; then LEN and num_bytes */
static int refresh(ANSI_NIST *an) {
    char *b = malloc(24 * an->num_records);
    int k, n, e;
    RECORD *r;
    if (!b) return ERR_MEM;
    n = sprintf(b, "1%c%d", US, an->num_records - 1);
    for (k = 1; k < an->num_records; k++) {
        r = an->records[k];
        n += sprintf(b + n, "%c%d%c%02d", RS, r->type, US, r->type == 4 ? (int) getb(r, 2) : geti(r, 2));
    }
    e = set(an->records[0], 3, b, n);
    free(b);
    for (an->num_bytes = k = 0; k < an->num_records; k++) an->num_bytes += rec_len(an->records[k]);
    return e;
}

int Create_ANSI_NIST(ANSI_NIST **out, int version, const char *tot, int priority, const char *dai, const char *ori,
                     const char *tcn, const char *tcr, float nsr, float ntr, const char *dom) {
    char ver[8];
    RECORD *r;
    ANSI_NIST *an;
    int e;
    if (!out) return ERR_ARG;
    if (version < 0 || version > 9999) return ERR_LEN;
    if (!(r = new_rec(1))) return ERR_MEM;
    e = set(r, 2, ver, sprintf(ver, "%04d", version)) | sets(r, 4, tot, TOT_MAX) | set_today(r, 5)
        | seti(r, 6, priority) | sets(r, 7, dai, ANY) | sets(r, 8, ori, ANY) | sets(r, 9, tcn, ANY)
        | sets(r, 10, tcr, ANY) | setres(r, 11, nsr) | setres(r, 12, ntr) | sets(r, 13, dom, ANY);
    if (!e && !(an = new_ansi_nist())) e = ERR_MEM;
    if (e) {
        free_rec(r);
        return e;
    }
    an->version = version;
    an->records[0] = r;
    an->num_records = 1;
    *out = an;
    return refresh(an);
}

int GetEFTSType1_Info(RECORD *r, int *version, char *tot, int *priority, char **dai, int *dai_len, char **ori,
                      int *ori_len, char **tcn, int *tcn_len, char **tcr, int *tcr_len, float *nsr, float *ntr,
                      char **dom, int *dom_len) {
    int e = check(r, 1);
    if (e) return e;
    *version = geti(r, 2);
    *priority = geti(r, 6);
    *dai = (char *) r->v[7];
    *dai_len = r->n[7];
    *ori = (char *) r->v[8];
    *ori_len = r->n[8];
    *tcn = (char *) r->v[9];
    *tcn_len = r->n[9];
    *tcr = (char *) r->v[10];
    *tcr_len = r->n[10];
    *nsr = r->v[11] ? atof((char *) r->v[11]) : 0;
    *ntr = r->v[12] ? atof((char *) r->v[12]) : 0;
    *dom = (char *) r->v[13];
    *dom_len = r->n[13];
    return sub(tot, TOT_MAX, (char *) r->v[4], 0);
}

int UpdateETFStype_1(RECORD *r, float nsr, float ntr) {
    int e = check(r, 1);
    return e ? e : updated(r, setres(r, 11, nsr) | setres(r, 12, ntr));
}

/* the image fields that Types 14 and 15 share: SLC 2, HPS and VPS in pixels per centimetre */
static int set_image(RECORD *r, const unsigned char *img, int size, int w, int h, double ppmm) {
    int ppcm = (int) (ppmm * 10 + 0.5);
    if (size < 1) return ERR_ARG;
    return set(r, 999, img, size) | seti(r, 6, w) | seti(r, 7, h) | seti(r, 8, 2) | seti(r, 9, ppcm) | seti(r, 10, ppcm);
}

static int image_rec(RECORD **out, int type, const unsigned char *img, int size, int w, int h, int depth, double ppmm,
                     const char *cga, int imp, const char *src, const char *com, const char *pos, int pos_max,
                     const AMP_LIST *amp) {
    RECORD *r;
    if (!out) return ERR_ARG;
    if (!(r = new_rec(type))) return ERR_MEM;
    return done(r, seti(r, 2, 0) | seti(r, 3, imp) | sets(r, 4, src, SRC_MAX) | set_today(r, 5)
                   | sets(r, 11, cga, CGA_MAX) | seti(r, 12, depth) | sets(r, 13, pos, pos_max)
                   | set_amp(r, 18, amp) | sets(r, 20, com, COM_MAX) | set_image(r, img, size, w, h, ppmm), out);
}

static int get_image(RECORD *r, unsigned char **img, int *size, int *w, int *h, int *depth, double *ppmm, char *cga,
                     int *imp, char *src, char *com) {
    *img = r->v[999];
    *size = r->n[999];
    *w = geti(r, 6);
    *h = geti(r, 7);
    *depth = geti(r, 12);
    *ppmm = geti(r, 9) / 10.0;
    *imp = geti(r, 3);
    return sub(cga, CGA_MAX, (char *) r->v[11], 0) | sub(src, SRC_MAX, (char *) r->v[4], 0)
           | sub(com, COM_MAX, (char *) r->v[20], 0);
}

int image2ETFStype_14(RECORD **out, const unsigned char *img, int size, int w, int h, int depth, double ppmm,
                      const char *cga, int imp, const char *src, const char *com, const char *fgp,
                      const AMP_LIST *amp, void *bounds, void *qualities, void *seg_qualities, void *alt_qualities) {
    return image_rec(out, 14, img, size, w, h, depth, ppmm, cga, imp, src, com, fgp, FGP_MAX, amp);
}

int Get_EFTStype14_Info(RECORD *r, unsigned char **img, int *size, int *w, int *h, int *depth, double *ppmm,
                        char *cga, int *imp, char *src, char *com, char *fgp, AMP_LIST **amp, void **bounds,
                        void **qualities, void **seg_qualities, void **alt_qualities) {
    int e = check(r, 14);
    if (e) return e;
    if (fgp) memset(fgp, 0, 6 * FGP_MAX);
    *bounds = *qualities = *seg_qualities = *alt_qualities = NULL;
    return get_image(r, img, size, w, h, depth, ppmm, cga, imp, src, com) | sub(fgp, FGP_MAX, (char *) r->v[13], 0)
           | get_amp(r, 18, amp);
}

int UpdateETFStype_14(RECORD *r, const unsigned char *img, int size, int w, int h, double ppmm, const AMP_LIST *amp,
                      void *bounds, void *qualities, void *seg_qualities, void *alt_qualities) {
    int e = check(r, 14);
    return e ? e : updated(r, set_image(r, img, size, w, h, ppmm) | set_amp(r, 18, amp));
}

static int set_fgp4(RECORD *r, int fgp) {
    unsigned char f[6] = { fgp, 255, 255, 255, 255, 255 };
    return fgp < 0 || fgp > 255 ? ERR_LEN : set(r, 4, f, 6);
}

int image2ETFStype_4(RECORD **out, const unsigned char *img, int size, int imp, int fgp, int isr, int w, int h,
                     const char *gca) {
    RECORD *r;
    if (!out || !gca || size < 1) return ERR_ARG;
    if (!(r = new_rec(4))) return ERR_MEM;
    return done(r, setb(r, 2, 0) | setb(r, 3, imp) | set_fgp4(r, fgp) | setb(r, 5, isr) | setb(r, 6, w)
                   | setb(r, 7, h) | setb(r, 8, atoi(gca)) | set(r, 999, img, size), out);
}

int Get_EFTStype4_Info(RECORD *r, unsigned char **img, int *size, int *imp, int *fgp, int *isr, int *w, int *h,
                       char *gca) {
    int k, e = check(r, 4);
    if (e) return e;
    if (!fgp || !gca) return ERR_ARG;
    *img = r->v[999];
    *size = r->n[999];
    *imp = getb(r, 3);
    for (k = 0; k < 6; k++) fgp[k] = r->v[4][k];
    *isr = getb(r, 5);
    *w = getb(r, 6);
    *h = getb(r, 7);
    sprintf(gca, "%u", getb(r, 8));
    return AN2K_DLL_NO_ERROR;
}

int UpdateETFStype_4(RECORD *r, const unsigned char *img, int size, int isr, int fgp, int imp) {
    int e = check(r, 4);
    if (e) return e;
    if (size < 1) return ERR_ARG;
    return updated(r, set(r, 999, img, size) | setb(r, 5, isr) | set_fgp4(r, fgp) | setb(r, 3, imp));
}

/* IMA: maker US model US serial number; AMP from the list */
static int set_type2(RECORD *r, const char *mak, const char *modl, const char *serno, const AMP_LIST *amp) {
    char b[MAK_MAX + MODL_MAX + SERNO_MAX];
    if (!mak || !modl || !serno) return ERR_ARG;
    if (strlen(mak) >= MAK_MAX || strlen(modl) >= MODL_MAX || strlen(serno) >= SERNO_MAX) return ERR_LEN;
    return set(r, 67, b, sprintf(b, "%s%c%s%c%s", mak, US, modl, US, serno)) | set_amp(r, 84, amp);
}

int CreateETFStype_2(RECORD **out, const char *mak, const char *modl, const char *serno, const AMP_LIST *amp) {
    RECORD *r;
    if (!out) return ERR_ARG;
    if (!(r = new_rec(2))) return ERR_MEM;
    return done(r, seti(r, 2, 0) | set_type2(r, mak, modl, serno, amp), out);
}

int Get_EFTStype2_Info(RECORD *r, char *mak, char *modl, char *serno, AMP_LIST **amp) {
    const char *ima;
    int e = check(r, 2);
    if (e) return e;
    ima = (char *) r->v[67];
    return sub(mak, MAK_MAX, ima, 0) | sub(modl, MODL_MAX, ima, 1) | sub(serno, SERNO_MAX, ima, 2) | get_amp(r, 84, amp);
}

int UpdateETFStype_2(RECORD *r, const char *mak, const char *modl, const char *serno, const AMP_LIST *amp) {
    int e = check(r, 2);
    return e ? e : updated(r, set_type2(r, mak, modl, serno, amp));
}

int image2ETFStype_15(RECORD **out, const unsigned char *img, int size, int w, int h, int bpp, double ppmm,
                      const char *cga, int imp, const char *src, const char *com, const char *plp, const AMP_LIST *amp) {
    return image_rec(out, 15, img, size, w, h, bpp, ppmm, cga, imp, src, com, plp, PLP_MAX, amp);
}

int Get_EFTStype15_Info(RECORD *r, unsigned char **img, int *size, int *w, int *h, int *bpp, double *ppmm, char *cga,
                        int *imp, char *src, char *com, char *plp, void **quality) {
    int e = check(r, 15);
    if (e) return e;
    *quality = NULL;
    return get_image(r, img, size, w, h, bpp, ppmm, cga, imp, src, com) | sub(plp, PLP_MAX, (char *) r->v[13], 0);
}

int UpdateETFStype_15(RECORD *r, const unsigned char *img, int size, int w, int h, double ppmm, const AMP_LIST *amp) {
    int e = check(r, 15);
    return e ? e : updated(r, set_image(r, img, size, w, h, ppmm) | set_amp(r, 18, amp));
}

/* inserts r at position (after the Type-1 record) and gives it its IDC */
int insert_ANSI_NIST_record_ETFS(int position, RECORD *r, ANSI_NIST *an) {
    int e;
    if (!r || !an) return ERR_ARG;
    if (position < 1 || position > an->num_records) return ERR_RANGE;
    if ((e = grow(an))) return e;
    memmove(an->records + position + 1, an->records + position, (an->num_records - position) * sizeof(RECORD *));
    an->records[position] = r;
    an->num_records++;
    e = r->type == 4 ? setb(r, 2, position) : seti(r, 2, position);
    return e | refresh(an);
}

int search_ANSI_NIST_record(RECORD_LIST **out, int type, ANSI_NIST *an) {
    RECORD_LIST *l;
    int k;
    if (!out || !an) return ERR_ARG;
    if (!(l = malloc(sizeof *l + an->num_records * sizeof(RECORD *)))) return ERR_MEM;
    l->records = (RECORD **) (l + 1);
    l->num_records = 0;
    for (k = 0; k < an->num_records; k++)
        if (an->records[k]->type == type) l->records[l->num_records++] = an->records[k];
    *out = l;
    return AN2K_DLL_NO_ERROR;
}

int write_ANSI_NIST_2_buffer(unsigned char **out, int *len, ANSI_NIST *an) {
    unsigned char *b;
    int k, n = 0, e;
    if (!out || !len || !an || an->num_records < 1) return ERR_ARG;
    if ((e = refresh(an))) return e;
    if (!(b = malloc(an->num_bytes))) return ERR_MEM;
    for (k = 0; k < an->num_records; k++) n += put_rec(b + n, an->records[k]);
    *out = b;
    *len = n;
    return AN2K_DLL_NO_ERROR;
}

int delete_ANSI_NIST_record(int position, ANSI_NIST *an) {
    if (!an) return ERR_ARG;
    if (position < 1 || position >= an->num_records) return ERR_RANGE;
    free_rec(an->records[position]);
    an->num_records--;
    memmove(an->records + position, an->records + position + 1, (an->num_records - position) * sizeof(RECORD *));
    return refresh(an);
}

void free_ANSI_NIST(ANSI_NIST *an) {
    int k;
    if (!an) return;
    for (k = 0; k < an->num_records; k++) free_rec(an->records[k]);
    free(an->records);
    free(an);
}

static int number(const unsigned char **p, const unsigned char *end) {
    int v = 0;
    while (*p < end && **p >= '0' && **p <= '9' && v < 100000000) v = v * 10 + *(*p)++ - '0';
    return v;
}

/* parses the record of the given type at b + *off, within len bytes */
static int parse_rec(const unsigned char *b, int len, int *off, int type, RECORD **out) {
    const unsigned char *p = b + *off, *end = b + len, *q = p, *v;
    int t, rl = -1, last = 0, e = 0;
    RECORD *r = new_rec(type);
    if (!r) return ERR_MEM;
    if (type == 4) {
        rl = len - *off < 18 ? 0 : (int) ((unsigned) p[0] << 24 | p[1] << 16 | p[2] << 8 | p[3]);
        if (rl < 18 || rl > len - *off) goto bad;
        for (t = 1; t <= 8; q += W4[t], t++) e |= set(r, t, q, W4[t]);
        e |= set(r, 999, q, rl - 18);
        q = p + rl;
    } else while (!last) {
        if (number(&q, end) != type || q >= end || *q++ != '.') goto bad;
        t = number(&q, end);
        if (t < 1 || t > 999 || q >= end || *q++ != ':') goto bad;
        for (v = q; q < end && (t == 999 ? q < end - 1 : *q != GS && *q != FS); q++);
        if (q >= end) goto bad;
        last = *q == FS;
        e |= set(r, t, v, q++ - v);
        if (t == 1) {
            rl = geti(r, 1);
            if (rl < q - p || rl > len - *off || p[rl - 1] != FS) goto bad;
            end = p + rl;
        }
    }
    if (e) {
        free_rec(r);
        return e;
    }
    if (rl < 0 || q != p + rl) goto bad;
    *off += rl;
    *out = r;
    return AN2K_DLL_NO_ERROR;
bad:
    free_rec(r);
    return ERR_FORMAT;
}

/* the Type-1 record first, then the records that its CNT lists, in order */
int read_ANSI_NIST_buffer(const unsigned char *b, int len, ANSI_NIST **out) {
    ANSI_NIST *an;
    const char *cnt;
    int off = 0, e;
    if (!b || len < 1 || !out) return ERR_ARG;
    if (!(an = new_ansi_nist())) return ERR_MEM;
    e = parse_rec(b, len, &off, 1, an->records);
    an->num_records = !e;
    for (cnt = e ? NULL : (char *) an->records[0]->v[3]; !e && cnt && (cnt = strchr(cnt, RS)); cnt++)
        if (!(e = grow(an)) && !(e = parse_rec(b, len, &off, atoi(cnt + 1), an->records + an->num_records)))
            an->num_records++;
    if (!e && off != len) e = ERR_FORMAT;
    if (e) {
        free_ANSI_NIST(an);
        return e;
    }
    an->version = geti(an->records[0], 2);
    an->num_bytes = len;
    *out = an;
    return AN2K_DLL_NO_ERROR;
}
