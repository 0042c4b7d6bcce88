// Stand-in for Brigadier's ArgumentBuilder (not served here): builds a node with its children.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<CommandNode<S>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child.build());
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    /**
     * Unlike Brigadier's builder, this stub keeps no redirect, fork or redirect modifier, so each
     * built node carries only these four things.
     */
    protected CommandNode<S> build(String name, Object argumentType) {
        CommandNode<S> node = new CommandNode<>(name, (com.mojang.brigadier.arguments.ArgumentType<?>) argumentType, requirement, command);
        children.forEach(node::addChild);
        return node;
    }

    public abstract CommandNode<S> build();
}
