#include <jni.h>
#include <stdlib.h>
#include <string.h>

// L-BFGS-B 3.0 (Debian's liblbfgsb), driven by reverse communication through task.
void setulb_(int *n, int *m, double *x, double *l, double *u, int *nbd, double *f, double *g,
	double *factr, double *pgtol, double *wa, int *iwa, char *task, int *iprint, char *csave,
	int *lsave, int *isave, double *dsave, size_t task_len, size_t csave_len);

typedef struct {
	int n, m, iprint, *nbd, *iwa, lsave[4], isave[44];
	double f, factr, pgtol, *x, *l, *u, *g, *wa, dsave[29];
	char task[60], csave[60];
} State;

static void setTask(State *s, const char *task)
{
	memset(s->task, ' ', 60);
	memcpy(s->task, task, strlen(task));
}

static void step(State *s)
{
	setulb_(&s->n, &s->m, s->x, s->l, s->u, s->nbd, &s->f, s->g, &s->factr, &s->pgtol,
		s->wa, s->iwa, s->task, &s->iprint, s->csave, s->lsave, s->isave, s->dsave, 60, 60);
}

JNIEXPORT jlong JNICALL Java_lbfgs_Wrapper_create(JNIEnv *env, jobject self)
{
	State *s = calloc(1, sizeof(State));
	s->m = 5;
	s->factr = 1e7;
	s->pgtol = 1e-5;
	s->iprint = -1;
	setTask(s, "START");
	return (jlong)s;
}

// l1 true: L1 regularization, x = u - v with u, v >= 0; false: L2 regularization, x unbounded. c is the constant.
JNIEXPORT jint JNICALL Java_lbfgs_Wrapper_optimize(JNIEnv *env, jobject self, jlong ptr, jint dim,
	jdoubleArray vec, jdouble fx, jdoubleArray gradient, jboolean l1, jdouble c)
{
	State *s = (State *)ptr;
	double *v = (*env)->GetDoubleArrayElements(env, vec, NULL);
	double *g = (*env)->GetDoubleArrayElements(env, gradient, NULL);
	int i, n = l1 ? 2 * dim : dim, result;

	if (!strncmp(s->task, "START", 5)) {
		free(s->x);
		free(s->nbd);
		s->n = n;
		s->x = calloc(4 * n + (2 * s->m + 5) * n + 11 * s->m * s->m + 8 * s->m, sizeof(double));
		s->l = s->x + n;
		s->u = s->l + n;
		s->g = s->u + n;
		s->wa = s->g + n;
		s->nbd = calloc(4 * n, sizeof(int));
		s->iwa = s->nbd + n;
		for (i = 0; i < n; i++)
			s->nbd[i] = l1;
		for (i = 0; i < dim; i++)
			if (l1 && v[i] < 0)
				s->x[dim + i] = -v[i];
			else
				s->x[i] = v[i];
		step(s);
	}
	s->f = fx;
	for (i = 0; i < dim; i++)
		if (l1) {
			s->f += c * (s->x[i] + s->x[dim + i]);
			s->g[i] = g[i] + c;
			s->g[dim + i] = c - g[i];
		} else {
			s->f += c * s->x[i] * s->x[i];
			s->g[i] = g[i] + 2 * c * s->x[i];
		}
	result = -1;
	while (!strncmp(s->task, "FG", 2) || !strncmp(s->task, "NEW_X", 5)) {
		step(s);
		if (!strncmp(s->task, "FG", 2)) {
			for (i = 0; i < dim; i++)
				v[i] = l1 ? s->x[i] - s->x[dim + i] : s->x[i];
			result = 1;
			break;
		}
	}
	if (result < 0) {
		result = strncmp(s->task, "CONV", 4) ? -1 : 0;
		setTask(s, "START");
	}
	(*env)->ReleaseDoubleArrayElements(env, vec, v, 0);
	(*env)->ReleaseDoubleArrayElements(env, gradient, g, JNI_ABORT);
	return result;
}
