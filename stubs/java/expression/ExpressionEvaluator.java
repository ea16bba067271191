/*
 * Stand-in for the expression library that the print templates' formulas use (not served by any
 * registry): evaluates + - * / with parentheses and unary minus, in double arithmetic.
 */
package expression;

public class ExpressionEvaluator {
    private String text;
    private int pos;

    public Object evaluate(String expression) {
        text = expression.replace(" ", "");
        pos = 0;
        double value = sum();
        if (pos != text.length()) {
            throw new IllegalArgumentException("Unexpected '" + text.charAt(pos) + "' at " + pos);
        }
        return value;
    }

    private double sum() {
        double value = product();
        while (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
            value = text.charAt(pos++) == '+' ? value + product() : value - product();
        }
        return value;
    }

    private double product() {
        double value = factor();
        while (pos < text.length() && (text.charAt(pos) == '*' || text.charAt(pos) == '/')) {
            value = text.charAt(pos++) == '*' ? value * factor() : value / factor();
        }
        return value;
    }

    private double factor() {
        if (pos < text.length() && text.charAt(pos) == '-') {
            pos++;
            return -factor();
        }
        if (pos < text.length() && text.charAt(pos) == '(') {
            pos++;
            double value = sum();
            if (pos >= text.length() || text.charAt(pos++) != ')') {
                throw new IllegalArgumentException("Missing ')'");
            }
            return value;
        }
        int start = pos;
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
            pos++;
        }
        if (start == pos) {
            throw new IllegalArgumentException("Number expected at " + start);
        }
        return Double.parseDouble(text.substring(start, pos));
    }
}
