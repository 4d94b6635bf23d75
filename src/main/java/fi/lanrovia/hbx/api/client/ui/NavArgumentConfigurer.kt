/*
 * Provides seven shared navigation-argument setups as companion fields, each a
 * NavArgumentConfigurer fixed to one variant number by the private constructor. Variants 0 and 4
 * make an integer argument that defaults to the movie-grid layout resource id. Every other variant
 * makes a nullable string argument that defaults to null. Each instance is applied as a
 * NavArgumentBuilder lambda, so invoke sets the builder's fields in place.
 */
package fi.lanrovia.hbx.api.client.ui

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

import fi.lanrovia.hbx.api.client.R

/**
 * Because the constructor is private, variants come only from the companion fields, so the else
 * branch is reached only by variant 6.
 */
internal class NavArgumentConfigurer private constructor(
    private val variant: Int,
) : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        when (variant) {
            0 -> {
                with(argument) {
                    type = NavType.IntType
                    defaultValue = R.layout.fragment_movie_grid
                }
            }

            1 -> {
                with(argument) {
                    type = NavType.StringType
                    defaultValue = null
                    // Setting defaultValue before nullable works, because the builder checks a
                    // null default against nullability only when the argument is built.
                    nullable = true
                }
            }

            2 -> {
                with(argument) {
                    type = NavType.StringType
                    defaultValue = null
                    nullable = true
                }
            }

            3 -> {
                with(argument) {
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                }
            }

            4 -> {
                with(argument) {
                    type = NavType.IntType
                    defaultValue = R.layout.fragment_movie_grid
                }
            }

            5 -> {
                with(argument) {
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                }
            }

            else -> {
                with(argument) {
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                }
            }
        }
    }

    companion object {
        @JvmField
        val intArgumentConfig = NavArgumentConfigurer(0)

        @JvmField
        val fragmentBaseUrlArgument = NavArgumentConfigurer(1)

        @JvmField
        val filtersArgument = NavArgumentConfigurer(2)

        @JvmField
        val categoryLevelArgument = NavArgumentConfigurer(3)

        @JvmField
        val intArgumentAlt = NavArgumentConfigurer(4)

        @JvmField
        val nullableStringLastConfig = NavArgumentConfigurer(5)

        @JvmField
        val nullableStringFallbackConfig = NavArgumentConfigurer(6)
    }
}
