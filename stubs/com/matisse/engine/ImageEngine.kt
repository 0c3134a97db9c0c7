// Stand-in for the gallery picker library's image engine type (not served). The stand-in picker
// hands the choice to the system picker, which draws its own thumbnails, so it loads no images.
package com.matisse.engine

interface ImageEngine
