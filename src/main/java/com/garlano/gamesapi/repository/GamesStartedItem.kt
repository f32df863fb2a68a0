package com.garlano.gamesapi.repository

/** A play that the games repository started tracking; handed back to registerPlayEnded. */
class GamesStartedItem
