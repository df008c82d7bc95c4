/* Stand-in for the native library "ares" that ZeusApplicationDelegate loads; it exports nothing the Java code calls. */
int ares_stub(void) { return 0; }
