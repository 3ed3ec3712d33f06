-- Registers the stand-in's two nodes in rm_docker_node: 127.0.0.1 runs docker 1.11, 127.0.0.2 docker 1.12.
REPLACE INTO rm_docker_node (internalip, containerruntimeversion) VALUES
	('127.0.0.1', 'docker://1.11.2'),
	('127.0.0.2', 'docker://1.12.6');
