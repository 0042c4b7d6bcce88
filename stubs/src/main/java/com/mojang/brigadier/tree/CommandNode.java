// Stand-in for Brigadier's CommandNode (not served here): a literal word or an argument, with its children.
package com.mojang.brigadier.tree;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> argumentType;
    private final Predicate<S> requirement;
    private final Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    /** argumentType is null for a literal node. */
    public CommandNode(String name, ArgumentType<?> argumentType, Predicate<S> requirement, Command<S> command) {
        this.name = name;
        this.argumentType = argumentType;
        this.requirement = requirement;
        this.command = command;
    }

    public String getName() {
        return name;
    }

    public ArgumentType<?> getArgumentType() {
        return argumentType;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public Command<S> getCommand() {
        return command;
    }

    public Map<String, CommandNode<S>> getChildren() {
        return children;
    }

    /**
     * A second child with the same name replaces the first here, whereas Brigadier merges its
     * command and children into the existing node.
     */
    public void addChild(CommandNode<S> child) {
        children.put(child.getName(), child);
    }
}
