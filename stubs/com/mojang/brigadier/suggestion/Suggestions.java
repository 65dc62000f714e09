// Stand-in for Brigadier's Suggestions: the suggestions for one word.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> getList) {
}
