package app.kompakt.apps.ui

/** Plain prose. */
data class DocBlockPara(override val text: String) : DocBlock()
