package app.model2

/** The last cell of a picker grid, which asks for access to more photos. */
class AddMoreEntry : MediaEntry()
