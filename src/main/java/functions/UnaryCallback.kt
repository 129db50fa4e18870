package functions

typealias UnaryCallback = (String) -> Unit
