/*
 * Stand-in for the MP4v2 library (libMP4v2.so), which the app loads beside its recorder. The
 * app calls nothing in it: this file only gives the loader a library of that name.
 */

int mp4v2_stand_in(void)
{
    return 0;
}
