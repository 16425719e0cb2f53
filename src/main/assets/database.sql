CREATE TABLE `apps` (`id` INTEGER PRIMARY KEY, `image` TEXT, `name_full` TEXT, `name_sort` TEXT, `package` TEXT, `status` TEXT, `update_on` TEXT);
CREATE TABLE `topic` (`topic_id` INTEGER PRIMARY KEY, `name` TEXT, `position` INTEGER, `status` INTEGER, `update_on` TEXT);
CREATE TABLE `topics` (`topics_id` INTEGER PRIMARY KEY, `topic_id` INTEGER, `title` TEXT, `position` INTEGER, `status` INTEGER, `update_on` TEXT);
CREATE TABLE `quiz` (`id` INTEGER PRIMARY KEY, `question` TEXT, `option_a` TEXT, `option_b` TEXT, `option_c` TEXT, `option_d` TEXT, `answer` TEXT, `hint` TEXT, `status` INTEGER, `update_on` TEXT);
CREATE TABLE `content` (`content_id` INTEGER PRIMARY KEY, `keys` TEXT);
CREATE TABLE `pages` (`page_id` INTEGER PRIMARY KEY, `topics_id` INTEGER, `position` INTEGER, `content` TEXT, `content_id` INTEGER, `status` INTEGER, `update_on` TEXT);
CREATE TABLE `version` (`id` INTEGER PRIMARY KEY, `application_id` TEXT, `name` TEXT, `code` INTEGER, `title` TEXT, `message` TEXT, `status` INTEGER, `update_on` TEXT);
CREATE TABLE `rating` (`id` INTEGER PRIMARY KEY, `application_id` TEXT, `is_rating` INTEGER, `day_after` INTEGER, `rating_time` TEXT, `status` INTEGER, `update_on` TEXT);
CREATE TABLE `setting` (`id` INTEGER PRIMARY KEY, `notification` INTEGER, `quiz1` INTEGER, `quiz1_name` TEXT, `quiz1_time` TEXT, `quiz2` INTEGER, `quiz2_name` TEXT, `quiz2_time` TEXT, `status` INTEGER, `sound` INTEGER, `update_on` TEXT);

INSERT INTO `content` VALUES (1, 'H1'), (2, 'H2'), (3, 'H3'), (4, 'H4'), (5, 'PARAGRAPH'), (6, 'IMAGE'), (7, 'CODE');

INSERT INTO `topic` VALUES
(1, 'Basics', 1, 1, '2020-01-01 00:00:00'),
(2, 'Control Flow', 3, 1, '2020-01-01 00:00:00'),
(3, 'Functions', 2, 1, '2020-01-01 00:00:00'),
(4, 'Classes and Objects', 4, 1, '2020-01-01 00:00:00'),
(5, 'Coroutines', 5, 0, '2020-01-01 00:00:00');

INSERT INTO `topics` VALUES
(1, 1, 'Introduction', 1, 1, '2020-01-01 00:00:00'),
(2, 1, 'Basic Types', 3, 1, '2020-01-01 00:00:00'),
(3, 1, 'Variables', 2, 1, '2020-01-01 00:00:00'),
(4, 1, 'Packages', 4, 0, '2020-01-01 00:00:00'),
(5, 2, 'If Expression', 1, 1, '2020-01-01 00:00:00'),
(6, 2, 'When Expression', 2, 1, '2020-01-01 00:00:00'),
(7, 2, 'Loops', 3, 1, '2020-01-01 00:00:00'),
(8, 3, 'Functions', 1, 1, '2020-01-01 00:00:00'),
(9, 3, 'Lambdas', 2, 1, '2020-01-01 00:00:00'),
(10, 4, 'Classes', 1, 1, '2020-01-01 00:00:00'),
(11, 4, 'Data Classes', 2, 1, '2020-01-01 00:00:00');

INSERT INTO `pages` VALUES
(1, 1, 1, 'Introduction to Kotlin', 1, 1, '2020-01-01 00:00:00'),
(2, 1, 2, 'Kotlin is a modern, statically typed language that runs on the JVM, on Android, in the browser and natively.', 5, 1, '2020-01-01 00:00:00'),
(3, 1, 3, 'Hello, World', 2, 1, '2020-01-01 00:00:00'),
(4, 1, 4, 'A Kotlin program starts at its main function.', 5, 1, '2020-01-01 00:00:00'),
(5, 1, 5, 'fun main() {
    println("Hello, World!")
}', 7, 1, '2020-01-01 00:00:00'),
(6, 1, 6, 'Program arguments', 3, 1, '2020-01-01 00:00:00'),
(7, 1, 7, 'main can also take the command-line arguments as an Array<String>.', 5, 1, '2020-01-01 00:00:00'),
(8, 1, 8, 'The output of the program: Hello, World!', 6, 1, '2020-01-01 00:00:00'),
(9, 1, 9, 'Comments', 4, 1, '2020-01-01 00:00:00'),
(10, 1, 10, 'A line comment starts with //, a block comment is written between /* and */.', 5, 1, '2020-01-01 00:00:00'),
(11, 1, 11, 'fun main(args: Array<String>) {
    // prints the first argument
    println("Hello, ${args[0]}")
}', 7, 1, '2020-01-01 00:00:00'),
(12, 1, 12, 'Next: variables and basic types.', 5, 1, '2020-01-01 00:00:00'),
(13, 3, 1, 'Variables', 1, 1, '2020-01-01 00:00:00'),
(14, 3, 2, 'val declares a read-only variable, var one that can be assigned again.', 5, 1, '2020-01-01 00:00:00'),
(15, 3, 3, 'val name = "Kotlin"
var count = 1
count += 1', 7, 1, '2020-01-01 00:00:00'),
(16, 2, 1, 'Basic Types', 1, 1, '2020-01-01 00:00:00'),
(17, 2, 2, 'Numbers, characters, booleans, strings and arrays are the basic types.', 5, 1, '2020-01-01 00:00:00'),
(18, 5, 1, 'If Expression', 1, 1, '2020-01-01 00:00:00'),
(19, 5, 2, 'In Kotlin, if is an expression: it returns a value.', 5, 1, '2020-01-01 00:00:00'),
(20, 5, 3, 'val max = if (a > b) a else b', 7, 1, '2020-01-01 00:00:00'),
(21, 6, 1, 'When Expression', 1, 1, '2020-01-01 00:00:00'),
(22, 6, 2, 'when (x) {
    1 -> print("one")
    else -> print("other")
}', 7, 1, '2020-01-01 00:00:00'),
(23, 7, 1, 'Loops', 1, 1, '2020-01-01 00:00:00'),
(24, 7, 2, 'for (i in 1..3) println(i)', 7, 1, '2020-01-01 00:00:00'),
(25, 8, 1, 'Functions', 1, 1, '2020-01-01 00:00:00'),
(26, 8, 2, 'fun sum(a: Int, b: Int): Int = a + b', 7, 1, '2020-01-01 00:00:00'),
(27, 9, 1, 'Lambdas', 1, 1, '2020-01-01 00:00:00'),
(28, 9, 2, 'val square = { x: Int -> x * x }', 7, 1, '2020-01-01 00:00:00'),
(29, 10, 1, 'Classes', 1, 1, '2020-01-01 00:00:00'),
(30, 10, 2, 'class Person(val name: String)', 7, 1, '2020-01-01 00:00:00'),
(31, 11, 1, 'Data Classes', 1, 1, '2020-01-01 00:00:00'),
(32, 11, 2, 'data class User(val name: String, val age: Int)', 7, 1, '2020-01-01 00:00:00');

INSERT INTO `quiz` VALUES
(1, 'Which keyword declares a read-only variable?', 'var', 'val', 'const', 'let', 'B', 'It is short for value.', 1, '2020-01-01 00:00:00'),
(2, 'Which keyword declares a function?', 'fun', 'def', 'function', 'func', 'A', NULL, 1, '2020-01-01 00:00:00'),
(3, 'Kotlin runs on the JVM.', 'True', 'False', '', NULL, 'A', NULL, 1, '2020-01-01 00:00:00'),
(4, 'Which type holds text?', 'Int', 'Char', 'String', 'Boolean', 'C', NULL, 1, '2020-01-01 00:00:00'),
(5, 'What does "if" return in Kotlin?', 'Nothing', 'Unit', 'Always null', 'A value', 'D', 'if is an expression.', 1, '2020-01-01 00:00:00'),
(6, 'Which expression replaces switch?', 'select', 'when', 'case', 'match', 'B', NULL, 1, '2020-01-01 00:00:00'),
(7, 'A data class gets equals() and hashCode() for free.', 'True', 'False', NULL, NULL, 'A', NULL, 1, '2020-01-01 00:00:00'),
(8, 'Which range holds 1, 2 and 3?', '1..3', '1 until 3', '0..3', '3 downTo 0', 'A', NULL, 1, '2020-01-01 00:00:00'),
(9, 'Which operator calls a member only on a non-null value?', '!!', '?:', '?.', '::', 'C', NULL, 1, '2020-01-01 00:00:00'),
(10, 'Which function prints a line?', 'echo', 'print', 'write', 'println', 'D', NULL, 1, '2020-01-01 00:00:00'),
(11, 'Classes in Kotlin are final by default.', 'True', 'False', '', '', 'A', 'Mark a class open to extend it.', 1, '2020-01-01 00:00:00'),
(12, 'Which keyword makes a singleton?', 'static', 'single', 'object', 'companion', 'C', NULL, 1, '2020-01-01 00:00:00'),
(13, 'Which keyword starts a coroutine scope?', 'go', 'async', 'launch', 'spawn', 'C', NULL, 0, '2020-01-01 00:00:00');

INSERT INTO `version` VALUES (1, 'com.coding.dmr.kotlin', '1.5', 15, 'Update available', 'A new version with more topics is ready.', 1, '2020-01-01 00:00:00');

INSERT INTO `rating` VALUES (1, 'com.coding.dmr.kotlin', 0, 7, NULL, 1, '2020-01-01 00:00:00');

INSERT INTO `setting` VALUES (1, 1, 1, 'Morning', '8:30', 0, 'Evening', '19:0', 1, 1, '2020-01-01 00:00:00');

INSERT INTO `apps` VALUES
(1, 'android.resource://com.coding.dmr.kotlin/mipmap/ic_launcher', 'Java Tutorial', 'Java', 'org.example.java.tutorial', '1', '2020-01-01 00:00:00'),
(2, 'android.resource://com.coding.dmr.kotlin/mipmap/ic_launcher', 'Python Tutorial', 'Python', 'org.example.python.tutorial', '1', '2020-01-01 00:00:00'),
(3, '', 'C Tutorial', 'C', 'org.example.c.tutorial', '0', '2020-01-01 00:00:00');
