/* Stand-in for the device headers of a TriCore toolchain installation. */
#ifndef TRICORE_H
#define TRICORE_H
#endif
