/*
 * Enums without constants, so no value of these types exists.
 */
package com.garlano.gamesapi.model

enum class GameBottomMenuType

enum class GamePlayableType

enum class GameTopTabType
