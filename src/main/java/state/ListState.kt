package state

/** Kept by the world screen; it holds nothing yet. */
class ListState
