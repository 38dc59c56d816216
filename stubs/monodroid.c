/*
 * Stand-in for the Mono (Xamarin.Android) runtime's binding of Java peers' native methods to
 * managed handlers. Each bound native gets a libffi closure that boxes its arguments, hands them
 * with the instance to its mono.android.Runtime.Handler, and unboxes what that returns.
 */
#include <ffi.h>
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static const char primitives[] = "ZBCSIJFD";
static const char *boxes[] = { "java/lang/Boolean", "java/lang/Byte", "java/lang/Character", "java/lang/Short",
	"java/lang/Integer", "java/lang/Long", "java/lang/Float", "java/lang/Double" };
static const char *values[] = { "booleanValue", "byteValue", "charValue", "shortValue",
	"intValue", "longValue", "floatValue", "doubleValue" };
static ffi_type *ffi_types[] = { &ffi_type_uint8, &ffi_type_sint8, &ffi_type_uint16, &ffi_type_sint16,
	&ffi_type_sint32, &ffi_type_sint64, &ffi_type_float, &ffi_type_double };

/* One bound native method */
struct binding
{
	ffi_cif cif;
	ffi_type **ffi_args;
	char *types; /* L or a primitive for each Java parameter, then the return's, V for none */
	int count;
	jobject handler;
	jmethodID invoke;
};

/* The index of a primitive type in the tables above, or -1 for a reference */
static int primitive(char type)
{
	const char *p = strchr( primitives, type );
	return p ? p - primitives : -1;
}

static ffi_type *ffi_type_of(char type)
{
	int k = primitive( type );
	return type == 'V' ? &ffi_type_void : k < 0 ? &ffi_type_pointer : ffi_types[k];
}

static jobject box(JNIEnv *env, char type, void *value)
{
	int k = primitive( type );
	if ( k < 0 )
	{
		return *(jobject *) value;
	}
	jvalue v;
	memset( &v, 0, sizeof v );
	memcpy( &v, value, ffi_types[k]->size );
	char signature[40];
	snprintf( signature, sizeof signature, "(%c)L%s;", type, boxes[k] );
	jclass box_class = (*env)->FindClass( env, boxes[k] );
	return (*env)->CallStaticObjectMethodA( env, box_class, (*env)->GetStaticMethodID( env, box_class, "valueOf", signature ), &v );
}

/* Writes result into ret as the closure's return value; a missing one (null) is false or 0 */
static void unbox(JNIEnv *env, char type, jobject result, void *ret)
{
	int k = primitive( type );
	if ( k < 0 )
	{
		*(jobject *) ret = result;
		return;
	}
	if ( result == NULL )
	{
		memset( ret, 0, ffi_types[k]->size > sizeof (ffi_arg) ? ffi_types[k]->size : sizeof (ffi_arg) );
		return;
	}
	char signature[] = { '(', ')', type, 0 };
	jmethodID value = (*env)->GetMethodID( env, (*env)->FindClass( env, boxes[k] ), values[k], signature );
	switch ( type )
	{
	case 'Z': *(ffi_arg *) ret = (*env)->CallBooleanMethod( env, result, value ); break;
	case 'B': *(ffi_sarg *) ret = (*env)->CallByteMethod( env, result, value ); break;
	case 'C': *(ffi_arg *) ret = (*env)->CallCharMethod( env, result, value ); break;
	case 'S': *(ffi_sarg *) ret = (*env)->CallShortMethod( env, result, value ); break;
	case 'I': *(ffi_sarg *) ret = (*env)->CallIntMethod( env, result, value ); break;
	case 'J': *(jlong *) ret = (*env)->CallLongMethod( env, result, value ); break;
	case 'F': *(jfloat *) ret = (*env)->CallFloatMethod( env, result, value ); break;
	case 'D': *(jdouble *) ret = (*env)->CallDoubleMethod( env, result, value ); break;
	}
}

/* The closure of every bound native: args are JNIEnv *, the instance, then the Java parameters */
static void call(ffi_cif *cif, void *ret, void **args, void *data)
{
	struct binding *b = data;
	JNIEnv *env = *(JNIEnv **) args[0];
	jobjectArray arguments = (*env)->NewObjectArray( env, b->count, (*env)->FindClass( env, "java/lang/Object" ), NULL );
	for ( int i = 0; i < b->count; i++ )
	{
		(*env)->SetObjectArrayElement( env, arguments, i, box( env, b->types[i], args[i + 2] ) );
	}
	jobject result = (*env)->CallObjectMethod( env, b->handler, b->invoke, *(jobject *) args[1], arguments );
	if ( b->types[b->count] != 'V' )
	{
		/* a pending exception leaves result null, and it is thrown when the native returns */
		unbox( env, b->types[b->count], result, ret );
	}
}

JNIEXPORT void JNICALL Java_mono_android_Runtime_bind(JNIEnv *env, jclass runtime, jclass type, jstring name,
		jstring signature, jobject handler)
{
	const char *n = (*env)->GetStringUTFChars( env, name, NULL );
	const char *s = (*env)->GetStringUTFChars( env, signature, NULL );
	struct binding *b = calloc( 1, sizeof *b );
	b->types = malloc( strlen( s ) + 1 );
	b->ffi_args = malloc( ( strlen( s ) + 2 ) * sizeof (ffi_type *) );
	b->ffi_args[0] = b->ffi_args[1] = &ffi_type_pointer;
	const char *p = s + 1;
	while ( *p != ')' )
	{
		char t = *p == '[' ? 'L' : *p;
		while ( *p == '[' )
		{
			p++;
		}
		p = *p == 'L' ? strchr( p, ';' ) + 1 : p + 1;
		b->types[b->count] = t;
		b->ffi_args[b->count + 2] = ffi_type_of( t );
		b->count++;
	}
	b->types[b->count] = p[1] == '[' ? 'L' : p[1];
	b->handler = (*env)->NewGlobalRef( env, handler );
	b->invoke = (*env)->GetMethodID( env, (*env)->GetObjectClass( env, handler ), "invoke",
			"(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;" );

	void *code;
	ffi_closure *closure = ffi_closure_alloc( sizeof (ffi_closure), &code );
	ffi_prep_cif( &b->cif, FFI_DEFAULT_ABI, b->count + 2, ffi_type_of( b->types[b->count] ), b->ffi_args );
	ffi_prep_closure_loc( closure, &b->cif, call, b, code );

	/* throws NoSuchMethodError where type declares no such native, as the runtime does */
	JNINativeMethod method = { (char *) n, (char *) s, code };
	(*env)->RegisterNatives( env, type, &method, 1 );
	(*env)->ReleaseStringUTFChars( env, name, n );
	(*env)->ReleaseStringUTFChars( env, signature, s );
}
