/* Stand-in for the GCloud Voice SDK's native library (not served): MainActivity loads it by name;
 * the engine stand-in in stubs/java does the work, so the library is empty. */
