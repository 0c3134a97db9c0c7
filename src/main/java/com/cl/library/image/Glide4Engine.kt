/*
 * An ImageEngine for the Matisse picker, declared with no members of its own.
 */
package com.cl.library.image

import com.matisse.engine.ImageEngine

class Glide4Engine : ImageEngine
